// Plain stand-in for the host's registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Holds only the block and feature registry keys, unlike the host's full set.
 */
public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = new ResourceKey<>(ResourceLocation.withDefaultNamespace("block"));
    public static final ResourceKey<Registry<Feature<?>>> FEATURE = new ResourceKey<>(ResourceLocation.withDefaultNamespace("worldgen/feature"));

    private Registries() {}
}
