// Plain stand-in for NeoForge's RegisterEvent, posted once on the mod bus to fill the registries.
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final Map<ResourceKey<?>, Map<ResourceLocation, Object>> registries;

    public RegisterEvent(Map<ResourceKey<?>, Map<ResourceLocation, Object>> registries) {
        this.registries = registries;
    }

    /**
     * Each call stores into any registry at once, while the real event is posted once per registry
     * and registers only into its own.
     */
    public <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, Supplier<T> value) {
        registries.computeIfAbsent(registry, key -> new HashMap<>()).put(id, value.get());
    }
}
