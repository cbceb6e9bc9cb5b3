// Plain stand-in for the host's CompoundTag: named values, as saved data is stored.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public void putLongArray(String key, long[] value) {
        values.put(key, value.clone());
    }

    public long[] getLongArray(String key) {
        return values.get(key) instanceof long[] array ? array.clone() : new long[0];
    }
}
