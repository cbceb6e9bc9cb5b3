/*
 * Checks that the eco-collapse worldgen feature strips plant life from newly generated overworld
 * chunks, unless the chunk is an oasis or worldgen is switched off. It also checks that craters
 * stop at bedrock and spare water columns. Each case builds a chunk only to SURFACE status, plants
 * marker blocks, then finishes generation so the feature runs over them. Config changes between
 * chunks apply to the next chunk generated. That is why each case uses a fresh chunk coordinate.
 */
package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;

class EcoCollapseFeatureTest extends ModTestBase {

    /** Generates the chunk's terrain, puts a poppy and leaves on it, then lets its features run. */
    private static void generateWithPlants(ServerLevel level, int chunkX, int chunkZ) {
        // SURFACE status stops before features run, so the blocks placed next are there when the
        // feature runs at full status in the last call.
        level.getChunk(chunkX, chunkZ, ChunkStatus.SURFACE);
        // Flag 2 updates clients without neighbour updates. y 64 sits on top of the flat ground
        // whose grass is at y 63.
        level.setBlock(new BlockPos(chunkX * 16 + 3, 64, chunkZ * 16 + 3), Blocks.POPPY.defaultBlockState(), 2);
        level.setBlock(new BlockPos(chunkX * 16 + 5, 70, chunkZ * 16 + 5), Blocks.OAK_LEAVES.defaultBlockState(), 2);
        level.getChunk(chunkX, chunkZ);
    }

    /**
     * Counts grass-topped columns, up to 256 in a chunk, plus one each for the poppy and leaves
     * still standing. An untouched chunk gives 258 and a fully converted one gives 0.
     */
    private static int greenBlocks(ServerLevel level, int chunkX, int chunkZ) {
        int green = 0;
        for (int x = chunkX * 16; x < chunkX * 16 + 16; x++) {
            for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++) {
                // The heightmap value is the first free block, so minus one is the top block;
                // leaves are skipped so they cannot hide the grass.
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                if (level.getBlockState(new BlockPos(x, top, z)).is(Blocks.GRASS_BLOCK)) green++;
            }
        }
        if (level.getBlockState(new BlockPos(chunkX * 16 + 3, 64, chunkZ * 16 + 3)).is(Blocks.POPPY)) green++;
        if (level.getBlockState(new BlockPos(chunkX * 16 + 5, 70, chunkZ * 16 + 5)).is(Blocks.OAK_LEAVES)) green++;
        return green;
    }

    @Test
    void newOverworldChunksTurnToWastelandUnlessOasisOrDisabled() {
        ServerLevel level = new MinecraftServer(SEED).overworld();
        // ModTestBase sets oasis chance to 0, so chunk (4, 4) gets the default wasteland
        // treatment.
        generateWithPlants(level, 4, 4);
        assertEquals(0, greenBlocks(level, 4, 4));

        // Chance 1 makes every chunk an oasis centre. A new chunk is needed because chunk (4, 4)
        // is already fully generated and will not run features again.
        Config.OASIS_CENTER_CHANCE.set(1.0D);
        generateWithPlants(level, 6, 4);
        assertEquals(256 + 2, greenBlocks(level, 6, 4));

        Config.OASIS_CENTER_CHANCE.set(0.0D);
        // With oasis chance back at 0, only the disabled worldgen flag can leave chunk (8, 4)
        // green.
        Config.WORLDGEN_ENABLED.set(false);
        generateWithPlants(level, 8, 4);
        assertEquals(256 + 2, greenBlocks(level, 8, 4));
    }

    @Test
    void cratersStopAtBedrockTakeTheirPlantsAndLeaveWaterColumnsUntouched() {
        // Chance 1 puts a crater centre in every chunk, and fixing min and max at 8 makes the
        // depth certain.
        Config.CRATER_CENTER_CHANCE.set(1.0D);
        Config.CRATER_DEPTH_MIN.set(8);
        Config.CRATER_DEPTH_MAX.set(8);
        ServerLevel level = new MinecraftServer(SEED).overworld();
        level.getChunk(4, 4, ChunkStatus.SURFACE);
        for (int x = 64; x < 80; x++) {
            for (int z = 64; z < 80; z++) {
                // A bedrock layer at y 57 lies inside the crater's 8-block reach from the surface
                // at y 63, so the crater has to stop there.
                level.setBlock(new BlockPos(x, 57, z), Blocks.BEDROCK.defaultBlockState(), 2);
                level.setBlock(new BlockPos(x, 64, z), Blocks.POPPY.defaultBlockState(), 2);
            }
        }
        // One surface block becomes water with air above it. That column must come through the
        // crater unchanged.
        BlockPos pond = new BlockPos(72, 63, 72);
        level.setBlock(pond, Blocks.WATER.defaultBlockState(), 2);
        level.setBlock(pond.above(), Blocks.AIR.defaultBlockState(), 2);
        // Finishing generation now runs the crater over the prepared blocks.
        level.getChunk(4, 4);

        boolean lowered = false;
        for (int x = 64; x < 80; x++) {
            for (int z = 64; z < 80; z++) {
                assertTrue(level.getBlockState(new BlockPos(x, 57, z)).is(Blocks.BEDROCK));
                assertFalse(level.getBlockState(new BlockPos(x, 64, z)).is(Blocks.POPPY), x + ", " + z);
                // A height of 58 means the column was carved right down to the bedrock at y 57; at
                // least one column must reach it.
                lowered |= level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) == 58;
            }
        }
        assertTrue(lowered);
        assertTrue(level.getBlockState(pond).is(Blocks.WATER));
        // The dirt under the pond is still there, so the water column was not dug out.
        assertTrue(level.getBlockState(pond.below()).is(Blocks.DIRT));
        assertTrue(level.getBlockState(pond.above()).isAir());
    }
}
