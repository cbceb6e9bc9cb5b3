package com.tordarix.tv.fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Listens on the game event bus, builds the spawn bunker once per world and starts each new player
 * inside it.
 */
@EventBusSubscriber(modid = "tvfalloutprotocol")
public final class SpawnBunkerEvents {
    private SpawnBunkerEvents() {}

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Runs only for the server-side overworld; other dimensions and client levels are ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        SpawnBunkerSavedData data = SpawnBunkerSavedData.get(level);
        // The persisted flag stops the bunker from being rebuilt on later loads or after restarts.
        if (data.isPlaced()) return;

        placeBunker(level);
        data.markPlaced();
        TVFalloutProtocol.LOGGER.info("[{}] Spawn bunker placed.", "tvfalloutprotocol");
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The server moves a new survival or creative player from the spawn point up to the
        // surface, so the first login in the overworld is put back on the bunker's spawn point.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        CompoundTag data = player.getPersistentData();
        if (!level.dimension().equals(Level.OVERWORLD) || data.getBoolean("tvfalloutprotocol:bunker_spawn")) return;

        data.putBoolean("tvfalloutprotocol:bunker_spawn", true);
        BlockPos spawn = level.getSharedSpawnPos();
        player.teleportTo(spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D);
    }

    private static void placeBunker(ServerLevel level) {
        BlockPos shared = level.getSharedSpawnPos();
        int safeY = Config.SAFE_DEPTH_Y.get();
        // With safeY 55 the floor is at 49 and the interior spans Y 50 to 52, below the safe
        // depth. minY + 1 keeps the floor above the bottom of the world.
        int minY = level.getMinBuildHeight();

        // Sit slightly below the safe depth so it's clearly "underground".
        int baseY = Math.max(minY + 1, safeY - 6);

        // 5x5x5 shell, 3x3x3 interior
        BlockPos base = new BlockPos(shared.getX() - 2, baseY, shared.getZ() - 2);

        BlockState wall = Blocks.STONE_BRICKS.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        for (int dx = 0; dx < 5; dx++) {
            for (int dz = 0; dz < 5; dz++) {
                for (int dy = 0; dy < 5; dy++) {
                    boolean boundary = dx == 0 || dx == 4 || dz == 0 || dz == 4 || dy == 0 || dy == 4;
                    BlockPos p = base.offset(dx, dy, dz);
                    // Flag 2 sends the change to clients without neighbour updates. Anything
                    // already in this 5x5x5 volume is overwritten.
                    level.setBlock(p, boundary ? wall : air, 2);
                }
            }
        }

        // Doorway (front face)
        level.setBlock(base.offset(2, 1, 0), air, 2);
        // A two-high gap in the middle of the front wall at the interior floor level.
        level.setBlock(base.offset(2, 2, 0), air, 2);

        // Spawn point near the center
        BlockPos insideSpawn = base.offset(2, 1, 2);
        // The default spawn is the interior floor cell at the center.
        level.setDefaultSpawnPos(insideSpawn, 0.0f);
    }
}
