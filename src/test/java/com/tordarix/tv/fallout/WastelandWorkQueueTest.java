/*
 * Checks the queue that decorates already-generated chunks when they load. It covers the per-tick
 * rate and chunks remembered across restarts, plus craters, the legacy sampler, pausing,
 * discarding and oasis skipping. The queue outlives a single server: a tick on any server drains
 * it, which is why each test first ticks a throwaway server. Chunks are generated green with
 * worldgen off, then worldgen and load-time decoration are switched on before they load again.
 */
package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WastelandWorkQueueTest extends ModTestBase {

    /** A tick with load-time decoration off empties the queue that other tests may have left. */
    @BeforeEach
    void emptyTheQueue() {
        // Load-time decoration is off by default, and this tick then drops whatever an earlier
        // test left queued.
        new MinecraftServer(SEED).tick();
    }

    private static boolean greenAt(ServerLevel level, int x, int z) {
        // y 63 is the grass layer of the flat ground; a converted column no longer has grass
        // there.
        return level.getBlockState(new BlockPos(x, 63, z)).is(Blocks.GRASS_BLOCK);
    }

    private static boolean greenCentre(ServerLevel level, int chunkX, int chunkZ) {
        return greenAt(level, chunkX * 16 + 8, chunkZ * 16 + 8);
    }

    @Test
    void loadedChunksAreDecoratedAtTheirRateAndOnlyOnce() {
        // The chunks are made green, before worldgen is switched on, then loaded after a restart.
        Config.WORLDGEN_ENABLED.set(false);
        MinecraftServer server = new MinecraftServer(SEED);
        // Generated with worldgen off, these three chunks stay green until the queue reaches them.
        for (int chunkX = 0; chunkX < 3; chunkX++) server.overworld().getChunk(chunkX, 6);
        Config.WORLDGEN_ENABLED.set(true);
        Config.DECORATE_ON_CHUNK_LOAD.set(true);
        // Two chunks per tick means the three loaded chunks need two ticks.
        Config.DECORATOR_CHUNKS_PER_TICK.set(2);

        server = server.restart();
        ServerLevel level = server.overworld();
        // Chunks queue in load order, so the first tick handles x 0 and 1 and leaves x 2 green.
        for (int chunkX = 0; chunkX < 3; chunkX++) level.getChunk(chunkX, 6);
        server.tick();
        assertFalse(greenCentre(level, 0, 6));
        assertFalse(greenCentre(level, 1, 6));
        assertTrue(greenCentre(level, 2, 6));
        server.tick();
        assertFalse(greenCentre(level, 2, 6));

        // This is the centre of chunk (0, 6): x 8, z 6*16+8 = 104. It is made green again by hand.
        BlockPos centre = new BlockPos(8, 63, 104);
        level.setBlock(centre, Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        level.setBlock(centre.above(), Blocks.AIR.defaultBlockState(), 2);
        server = server.restart();
        server.overworld().getChunk(0, 6);
        // The chunk is loaded after a second restart and stays green, so decorated chunks are
        // remembered across restarts and never redone.
        server.tick();
        assertTrue(greenCentre(server.overworld(), 0, 6));
    }

    @Test
    void plantsOnTheSurfaceGoWhenACraterIsCarvedUnderThem() {
        Config.WORLDGEN_ENABLED.set(false);
        MinecraftServer server = new MinecraftServer(SEED);
        server.overworld().getChunk(0, 10);
        for (int x = 0; x < 16; x++) {
            // Poppies on every column of chunk (0, 10) at y 64, above the grass.
            for (int z = 160; z < 176; z++) server.overworld().setBlock(new BlockPos(x, 64, z), Blocks.POPPY.defaultBlockState(), 2);
        }
        Config.WORLDGEN_ENABLED.set(true);
        Config.DECORATE_ON_CHUNK_LOAD.set(true);
        Config.CRATER_CENTER_CHANCE.set(1.0D);
        Config.CRATER_DEPTH_MIN.set(6);
        // Depth 6 from the surface is enough to remove the grass and everything standing on it.
        Config.CRATER_DEPTH_MAX.set(6);

        server = server.restart();
        ServerLevel level = server.overworld();
        level.getChunk(0, 10);
        server.tick();
        assertFalse(greenCentre(level, 0, 10));
        for (int x = 0; x < 16; x++) {
            for (int z = 160; z < 176; z++) assertFalse(level.getBlockState(new BlockPos(x, 64, z)).is(Blocks.POPPY), x + ", " + z);
        }
    }

    @Test
    void legacySamplerPauseDiscardAndOasisBranches() {
        Config.ECO_COLLAPSE.set(false);
        Config.DECORATE_ON_CHUNK_LOAD.set(true);
        Config.DECORATOR_CHUNKS_PER_TICK.set(64);
        MinecraftServer server = new MinecraftServer(SEED);
        ServerLevel level = server.overworld();
        // One tick first, so anything queued while the server started is handled before the
        // checks.
        server.tick();

        // With ecoCollapse off the legacy sampler converts every second column only.
        level.getChunk(0, 8);
        server.tick();
        // The legacy sampler converts the column at x 0, z 128 and leaves x 1, z 129 green.
        assertFalse(greenAt(level, 0, 128));
        assertTrue(greenAt(level, 1, 129));

        // A rate of 0 pauses the queue: chunk (1, 8) waits green until the rate is back at 64.
        Config.DECORATOR_CHUNKS_PER_TICK.set(0);
        level.getChunk(1, 8);
        server.tick();
        assertTrue(greenCentre(level, 1, 8));
        Config.DECORATOR_CHUNKS_PER_TICK.set(64);
        server.tick();
        assertFalse(greenCentre(level, 1, 8));

        level.getChunk(2, 8);
        Config.DECORATE_ON_CHUNK_LOAD.set(false);
        // A tick with load-time decoration off drops the queued chunk (2, 8) rather than keeping
        // it. It stays green after the setting is turned back on.
        server.tick();
        Config.DECORATE_ON_CHUNK_LOAD.set(true);
        server.tick();
        assertTrue(greenCentre(level, 2, 8));

        // An oasis chunk is skipped by the queue and keeps its grass.
        Config.OASIS_CENTER_CHANCE.set(1.0D);
        level.getChunk(3, 8);
        server.tick();
        assertTrue(greenCentre(level, 3, 8));
    }
}
