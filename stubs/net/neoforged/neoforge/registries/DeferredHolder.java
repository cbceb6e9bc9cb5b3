// Plain stand-in for NeoForge's DeferredHolder: a registered value, bound once registration ran.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException(id + " is not registered yet");
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Object value) {
        // The value is bound directly, where the real holder looks it up in its registry by key.
        this.value = (T) value;
    }
}
