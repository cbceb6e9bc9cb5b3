/*
 * Queues overworld chunks for wasteland decoration as they load. The handler only filters the
 * chunk and enqueues its packed key, leaving the block work to WastelandWorkQueue.
 */
package com.tordarix.tv.fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

@EventBusSubscriber(modid = "tvfalloutprotocol")
public final class WastelandEvents {
    private WastelandEvents() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!Config.WORLDGEN_ENABLED.get()) return;
        if (!Config.DECORATOR_ENABLED.get()) return;
        if (!Config.DECORATE_ON_CHUNK_LOAD.get()) return;

        // Client-side levels, other dimensions and chunks that are not full LevelChunks are all
        // ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        ChunkPos cp = chunk.getPos();
        // Don't destroy explicit oasis areas (this chunk's center)
        BlockPos center = new BlockPos(cp.getMinBlockX() + 8, 64, cp.getMinBlockZ() + 8);
        // Only one point is tested, the chunk center at y 64, so a chunk partly inside an oasis
        // can still be queued.
        if (OasisSampler.isOasis(level, center)) return;

        long key = ChunkPos.asLong(cp.x, cp.z);
        WastelandWorkQueue.enqueue(key);
    }
}
