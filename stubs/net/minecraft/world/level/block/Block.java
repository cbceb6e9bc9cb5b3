// Plain stand-in for the host's Block: its id, whether it blocks motion, its fluid and the vanilla tags that hold it.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public static final int UPDATE_CLIENTS = 2;

    public final ResourceLocation id;
    public final boolean blocksMotion;
    public final FluidState fluid;
    public final Set<TagKey<Block>> tags;
    // Blocks here have no properties, so each has one shared state.
    private final BlockState defaultState = new BlockState(this);

    public Block(ResourceLocation id, boolean blocksMotion, FluidState fluid, Set<TagKey<Block>> tags) {
        this.id = id;
        this.blocksMotion = blocksMotion;
        this.fluid = fluid;
        this.tags = tags;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
