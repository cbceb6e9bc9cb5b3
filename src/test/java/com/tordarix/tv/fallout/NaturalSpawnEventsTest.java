/*
 * Fires position checks through EventHooks to show which natural spawns the oasis and underground
 * toggles refuse. Oasis chance and toggle changes take effect on the next check, so the test flips
 * them between assertions on one level.
 */
package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.event.EventHooks;
import org.junit.jupiter.api.Test;

class NaturalSpawnEventsTest extends ModTestBase {

    @Test
    void togglesRefuseNaturalSpawnsInOasesAndAtSafeDepthOnly() {
        ServerLevel level = new MinecraftServer(SEED).overworld();
        BlockPos surface = new BlockPos(40, 64, 40);
        // This position is exactly at safeDepthY, and the handler refuses y <= safeDepthY, so it
        // counts as underground.
        BlockPos underground = new BlockPos(40, Config.SAFE_DEPTH_Y.get(), 40);

        Config.OASIS_CENTER_CHANCE.set(1.0D);
        // Both toggles are on by default, so even an oasis spot below safe depth is allowed.
        assertTrue(EventHooks.checkSpawnPosition(level, MobSpawnType.NATURAL, underground));

        Config.ALLOW_OASIS_SPAWNS.set(false);
        Config.ALLOW_UNDERGROUND_SPAWNS.set(false);
        // Oasis chance 1 makes the surface an oasis, so with oasis spawns off a natural spawn here
        // fails.
        assertFalse(EventHooks.checkSpawnPosition(level, MobSpawnType.NATURAL, surface));
        // Spawner-type checks are skipped by the handler even with both toggles off.
        assertTrue(EventHooks.checkSpawnPosition(level, MobSpawnType.SPAWNER, underground));

        Config.OASIS_CENTER_CHANCE.set(0.0D);
        // With no oases, only the depth rule remains, so the surface passes and the spot at safe
        // depth fails.
        assertTrue(EventHooks.checkSpawnPosition(level, MobSpawnType.NATURAL, surface));
        assertFalse(EventHooks.checkSpawnPosition(level, MobSpawnType.NATURAL, underground));
    }
}
