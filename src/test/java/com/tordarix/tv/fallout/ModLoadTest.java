package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import com.tordarix.tv.fallout.worldgen.EcoCollapseFeature;
import com.tordarix.tv.fallout.worldgen.TVFPWorldgen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModLoadTest extends ModTestBase {

    @Test
    void loadingTheModBindsItsFeatureAndRegistersItsSubscribers() {
        // load returns the mod's container; its id must match the one in the @Mod annotation.
        assertEquals("tvfalloutprotocol", ModLoader.load().getModId());
        // After loading, the deferred worldgen entry resolves to the mod's feature class.
        assertInstanceOf(EcoCollapseFeature.class, TVFPWorldgen.ECO_COLLAPSE.get());

        ServerLevel level = new MinecraftServer(SEED).overworld();
        // Stone bricks under the spawn are the bunker floor, laid when the level load event
        // reached the mod.
        assertTrue(level.getBlockState(level.getSharedSpawnPos().below()).is(Blocks.STONE_BRICKS));
    }

    @Test
    void configFileKeysApplyUnderTheirSectionsAndOutOfRangeValuesFallBack() throws IOException {
        Files.createDirectories(CONFIG_FILE.getParent());
        // safeDepthY under [worldgen] is not that section's key, so only the [radiation] value 40
        // counts. oasisRadiusChunks 99 is out of range and falls back to 1.
        Files.writeString(CONFIG_FILE, """
                [radiation]
                safeDepthY = 40
                [oasis]
                oasisRadiusChunks = 99
                [worldgen]
                safeDepthY = 10
                decoratorEnabled = false
                """);
        // The config is reloaded so the file just written replaces the values ModTestBase set.
        ModLoader.load().reloadConfigs();

        assertEquals(40, Config.SAFE_DEPTH_Y.get());
        assertEquals(1, Config.OASIS_RADIUS_CHUNKS.get());
        assertFalse(Config.DECORATOR_ENABLED.get());
        // The bunker reads the changed depth: its floor is 6 below it, the spawn one above the floor.
        assertEquals(35, new MinecraftServer(SEED).overworld().getSharedSpawnPos().getY());
    }

    @Test
    void spawnBunkerIsBuiltAroundSpawnOnceAndKeptAfterARestart() {
        MinecraftServer server = new MinecraftServer(SEED);
        ServerLevel level = server.overworld();
        // The bunker floor lies 6 blocks below safeDepthY.
        int floor = Config.SAFE_DEPTH_Y.get() - 6;
        for (int dx = 0; dx < 5; dx++) {
            for (int dy = 0; dy < 5; dy++) {
                for (int dz = 0; dz < 5; dz++) {
                    // The bunker spans x and z from -2 to 2 and five layers up from the floor. The
                    // outer faces are brick and the inner 3×3×3 is air, except for a two-high
                    // doorway at x 0 in the north wall at z -2.
                    boolean shell = dx == 0 || dx == 4 || dy == 0 || dy == 4 || dz == 0 || dz == 4;
                    boolean doorway = dx == 2 && dz == 0 && (dy == 1 || dy == 2);
                    BlockPos pos = new BlockPos(dx - 2, floor + dy, dz - 2);
                    assertEquals(shell && !doorway, level.getBlockState(pos).is(Blocks.STONE_BRICKS), pos.toString());
                    assertEquals(!shell || doorway, level.getBlockState(pos).isAir(), pos.toString());
                }
            }
        }
        // Positions are compared as text because the BlockPos shown here has no equals.
        assertEquals(new BlockPos(0, floor + 1, 0).toString(), level.getSharedSpawnPos().toString());
        // joinPlayer sets the player at the surface height, so matching the spawn means the mod
        // moved the player into the bunker on login.
        assertEquals(level.getSharedSpawnPos().toString(), server.joinPlayer().blockPosition().toString());

        // Removes one block of the west wall. If the bunker were rebuilt on the restart's level
        // load, this block would be brick again.
        BlockPos wall = new BlockPos(-2, floor + 2, 0);
        level.setBlock(wall, Blocks.AIR.defaultBlockState(), 2);
        // restart saves the data storage and posts a new level load over the same level.
        ServerLevel restarted = server.restart().overworld();
        assertTrue(restarted.getBlockState(wall).isAir());
        assertEquals(new BlockPos(0, floor + 1, 0).toString(), restarted.getSharedSpawnPos().toString());
    }
}
