/*
 * Keeps an ordered, duplicate-free set of packed chunk keys and, after each server tick, decorates
 * up to a configured number of them in the overworld. Each key taken is skipped if its chunk is
 * not loaded, lies in an oasis, is already recorded as processed or looks decorated. Otherwise the
 * chunk is decorated and then recorded, so the saved record stops a second pass.
 */
package com.tordarix.tv.fallout;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Drains queued chunks at a bounded rate per server tick.
 */
@EventBusSubscriber(modid = "tvfalloutprotocol")
public final class WastelandWorkQueue {

    private WastelandWorkQueue() {}

    /**
     * Insertion-ordered and duplicate-free: enqueuing a key that is already waiting neither moves
     * it nor adds a second entry.
     */
    private static final LongLinkedOpenHashSet QUEUE = new LongLinkedOpenHashSet();

    public static void enqueue(long chunkKey) {
        QUEUE.add(chunkKey);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Never run any wasteland work unless explicitly enabled via config.
        if (!Config.WORLDGEN_ENABLED.get()) return;
        if (!Config.DECORATOR_ENABLED.get()) return;
        // With load-time decoration off, pending keys are dropped rather than kept for later.
        if (!Config.DECORATE_ON_CHUNK_LOAD.get()) {
            QUEUE.clear();
            return;
        }

        int perTick = Math.max(0, Config.DECORATOR_CHUNKS_PER_TICK.get());
        if (perTick == 0) return;
        if (QUEUE.isEmpty()) return;

        ServerLevel level = event.getServer().overworld();
        if (level == null) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        for (int i = 0; i < perTick && !QUEUE.isEmpty(); i++) {
            LongIterator it = QUEUE.iterator();
            long key = it.nextLong();
            // The key leaves the queue before the checks, so a skipped chunk, such as one not
            // loaded, is gone unless enqueued again.
            it.remove();

            int cx = ChunkPos.getX(key);
            int cz = ChunkPos.getZ(key);

            // Only decorate already-loaded chunks to avoid forcing/expanding world gen.
            LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
            if (chunk == null) continue;

            // Block centre of the chunk at height 64, for example chunk 3 gives block 56.
            BlockPos center = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
            if (OasisSampler.isOasis(level, center)) continue;

            if (WastelandSavedData.get(level).isProcessed(key)) continue;
            if (WastelandDecorator.isLikelyDecorated(level, chunk)) continue;

            WastelandDecorator.apply(level, chunk);
            WastelandSavedData.get(level).markProcessed(key);
        }
    }
}
