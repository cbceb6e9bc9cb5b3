// Plain stand-in for the host's vanilla block tags; which blocks each holds is listed in Blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only eight of the game's many block tags are defined here.
 */
public final class BlockTags {
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> SAPLINGS = create("saplings");
    public static final TagKey<Block> CROPS = create("crops");
    public static final TagKey<Block> REPLACEABLE = create("replaceable");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = create("replaceable_by_trees");

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
