/*
 * Persists, per level, the set of chunk keys marked as processed, stored under the name
 * tvfp_wasteland as one long array.
 */
package com.tordarix.tv.fallout;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WastelandSavedData extends SavedData {
    private final LongOpenHashSet processed = new LongOpenHashSet();

    /**
     * Loads the level's instance from disk, or creates an empty one on first use.
     */
    public static WastelandSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(WastelandSavedData::new, WastelandSavedData::load),
                "tvfp_wasteland"
        );
    }

    public boolean isProcessed(long chunkKey) {
        return processed.contains(chunkKey);
    }

    public void markProcessed(long chunkKey) {
        // Marks dirty only when the key is new, so repeated calls don't force a save.
        if (processed.add(chunkKey)) {
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putLongArray("processed", processed.toLongArray());
        return tag;
    }

    public static WastelandSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        WastelandSavedData data = new WastelandSavedData();
        // A missing key reads as an empty array, so a save without it loads with nothing
        // processed.
        long[] arr = tag.getLongArray("processed");
        for (long v : arr) data.processed.add(v);
        return data;
    }
}
