/*
 * Persists a single flag in a level's data storage that records whether the spawn bunker has been
 * built, so SpawnBunkerEvents builds it only once. get loads the record, or creates it, under the
 * "tvfp_spawn_bunker" key. load and save convert the flag to and from NBT, and markPlaced marks
 * the data dirty so the flag is written on the next save.
 */
package com.tordarix.tv.fallout;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class SpawnBunkerSavedData extends SavedData {
    private boolean placed = false;

    public static SpawnBunkerSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SpawnBunkerSavedData::new, SpawnBunkerSavedData::load),
                "tvfp_spawn_bunker"
        );
    }

    public boolean isPlaced() {
        return placed;
    }

    /**
     * The data is marked dirty only when the flag actually changes, so repeated calls cause no
     * extra writes.
     */
    public void markPlaced() {
        if (!placed) {
            placed = true;
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("placed", placed);
        return tag;
    }

    public static SpawnBunkerSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        SpawnBunkerSavedData data = new SpawnBunkerSavedData();
        data.placed = tag.getBoolean("placed");
        return data;
    }
}
