// Plain stand-in for the host's Blocks: the blocks the mod, its data, the example and the tests name,
// with the vanilla tags that hold them.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.FluidState;

/**
 * Each block's tags are fixed here to the ones passed to register, so a vanilla tag that holds a
 * block in the game but is not listed for it reads false unless a data file adds the block. byId
 * throws for an unknown id, while the game's block registry gives air.
 */
public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new HashMap<>();
    private static final boolean SOLID = true;
    private static final boolean OPEN = false;

    public static final Block AIR = register("air", OPEN, false, BlockTags.REPLACEABLE);
    public static final Block WATER = register("water", OPEN, true, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block BEDROCK = register("bedrock", SOLID, false);
    public static final Block STONE = register("stone", SOLID, false);
    public static final Block GRASS_BLOCK = register("grass_block", SOLID, false, BlockTags.DIRT);
    public static final Block DIRT = register("dirt", SOLID, false, BlockTags.DIRT);
    public static final Block COARSE_DIRT = register("coarse_dirt", SOLID, false, BlockTags.DIRT);
    public static final Block PODZOL = register("podzol", SOLID, false, BlockTags.DIRT);
    public static final Block ROOTED_DIRT = register("rooted_dirt", SOLID, false, BlockTags.DIRT);
    public static final Block MYCELIUM = register("mycelium", SOLID, false, BlockTags.DIRT);
    public static final Block MOSS_BLOCK = register("moss_block", SOLID, false, BlockTags.DIRT);
    public static final Block MUD = register("mud", SOLID, false, BlockTags.DIRT);
    public static final Block FARMLAND = register("farmland", SOLID, false);
    public static final Block DIRT_PATH = register("dirt_path", SOLID, false);
    public static final Block CLAY = register("clay", SOLID, false);
    public static final Block SAND = register("sand", SOLID, false);
    public static final Block RED_SAND = register("red_sand", SOLID, false);
    public static final Block GRAVEL = register("gravel", SOLID, false);
    public static final Block TUFF = register("tuff", SOLID, false);
    public static final Block COBBLESTONE = register("cobblestone", SOLID, false);
    public static final Block ANDESITE = register("andesite", SOLID, false);
    public static final Block STONE_BRICKS = register("stone_bricks", SOLID, false);
    public static final Block OBSIDIAN = register("obsidian", SOLID, false);
    public static final Block IRON_BLOCK = register("iron_block", SOLID, false);
    public static final Block OAK_LOG = register("oak_log", SOLID, false, BlockTags.LOGS);
    public static final Block OAK_LEAVES = register("oak_leaves", SOLID, false, BlockTags.LEAVES);
    public static final Block CACTUS = register("cactus", SOLID, false);
    public static final Block POPPY = register("poppy", OPEN, false, BlockTags.FLOWERS);
    public static final Block SHORT_GRASS = register("short_grass", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block TALL_GRASS = register("tall_grass", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block FERN = register("fern", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block LARGE_FERN = register("large_fern", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block DEAD_BUSH = register("dead_bush", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block VINE = register("vine", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block GLOW_LICHEN = register("glow_lichen", OPEN, false, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", OPEN, false);
    public static final Block RED_MUSHROOM = register("red_mushroom", OPEN, false);
    public static final Block SUGAR_CANE = register("sugar_cane", OPEN, false);
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", OPEN, false);
    public static final Block CAVE_VINES = register("cave_vines", OPEN, false);
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", OPEN, false);
    public static final Block SEAGRASS = register("seagrass", OPEN, true, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block TALL_SEAGRASS = register("tall_seagrass", OPEN, true, BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block KELP = register("kelp", OPEN, true);
    public static final Block KELP_PLANT = register("kelp_plant", OPEN, true);

    private Blocks() {}

    @SafeVarargs
    private static Block register(String name, boolean blocksMotion, boolean water, TagKey<Block>... tags) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Block block = new Block(id, blocksMotion, water ? FluidState.WATER : FluidState.EMPTY, Set.of(tags));
        BY_ID.put(id, block);
        return block;
    }

    public static Block byId(ResourceLocation id) {
        Block block = BY_ID.get(id);
        if (block == null) throw new IllegalArgumentException("Unknown block " + id);
        return block;
    }
}
