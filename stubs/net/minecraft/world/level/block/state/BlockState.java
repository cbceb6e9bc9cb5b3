// Plain stand-in for the host's BlockState. Tags other than the vanilla facts in Blocks are read from
// data/<namespace>/tags/block/<name>.json on the classpath; a tag with no file is empty.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.fml.ModLoader;

public final class BlockState {
    private static final Map<TagKey<Block>, Set<Block>> DATA_TAGS = new HashMap<>();

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags.contains(tag) || DATA_TAGS.computeIfAbsent(tag, BlockState::readTag).contains(block);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return block.blocksMotion;
    }

    public FluidState getFluidState() {
        return block.fluid;
    }

    /** Only the dead bush has a rule here: it stands on sand, red sand or a block of the dirt tag. */
    public boolean canSurvive(LevelAccessor level, BlockPos pos) {
        if (block != Blocks.DEAD_BUSH) return true;
        BlockState below = level.getBlockState(pos.below());
        return below.is(BlockTags.DIRT) || below.is(Blocks.SAND) || below.is(Blocks.RED_SAND);
    }

    private static Set<Block> readTag(TagKey<Block> tag) {
        ResourceLocation id = tag.location();
        JsonObject json = ModLoader.readJson("data/" + id.namespace() + "/tags/block/" + id.path() + ".json");
        Set<Block> blocks = new HashSet<>();
        if (json != null) {
            for (JsonElement value : json.getAsJsonArray("values")) {
                blocks.add(Blocks.byId(ResourceLocation.parse(value.getAsString())));
            }
        }
        return blocks;
    }

    @Override
    public String toString() {
        return block.id.toString();
    }
}
