// Plain stand-in for the host's ResourceKey: a typed id for a registry or a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
