// Plain stand-in for the host's DimensionDataStorage: saved data by name, kept as CompoundTags between restarts.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final Map<String, CompoundTag> saved;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = saved;
    }

    public Map<String, CompoundTag> saved() {
        return saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag tag = saved.get(key);
            return tag == null ? factory.constructor().get() : factory.deserializer().apply(tag, REGISTRIES);
        });
    }

    /** Writes every changed entry to its tag. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                // This only puts the tag into the in-memory map, whereas the real storage writes
                // each dirty entry to a file in the level's data folder.
                saved.put(name, data.save(new CompoundTag(), REGISTRIES));
                data.setDirty(false);
            }
        });
    }
}
