/*
 * Checks that oasis membership depends only on seed, chunk and config. It also checks that the
 * configured radius spreads an oasis to neighbouring chunks. The first centre is found by search
 * rather than fixed, so the test keeps working if the chance formula changes.
 */
package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class OasisSamplerTest extends ModTestBase {

    @Test
    void oasisIsFixedBySeedAndChunkAndCoversTheRadiusAroundACentre() {
        Config.OASIS_CENTER_CHANCE.set(0.012D);
        // Radius 0 limits an oasis to its centre chunk. The loop takes the first chunk at z 0 and
        // x >= 0 that is a centre at chance 0.012.
        Config.OASIS_RADIUS_CHUNKS.set(0);
        int centreX = 0;
        while (!OasisSampler.isOasis(SEED, centreX, 0)) centreX++;

        MinecraftServer server = new MinecraftServer(SEED);
        // Block x centreX*16+3, z 5 lies inside chunk (centreX, 0).
        BlockPos inCentre = new BlockPos(centreX * 16 + 3, 70, 5);
        assertTrue(OasisSampler.isOasis(server.overworld(), inCentre));
        // A restart with the same seed must give the same answer, so nothing is drawn from per-run
        // randomness.
        assertTrue(OasisSampler.isOasis(server.restart().overworld(), inCentre));
        assertFalse(OasisSampler.isOasis(SEED, centreX + 1, 1));

        Config.OASIS_RADIUS_CHUNKS.set(1);
        // Radius 1 covers the 3×3 chunks around the centre, including both diagonals.
        assertTrue(OasisSampler.isOasis(SEED, centreX + 1, 1));
        assertTrue(OasisSampler.isOasis(SEED, centreX - 1, -1));

        Config.OASIS_CENTER_CHANCE.set(0.0D);
        // Chance 0 leaves no centres at all, even at a chunk that was one before.
        assertFalse(OasisSampler.isOasis(SEED, centreX, 0));
    }
}
