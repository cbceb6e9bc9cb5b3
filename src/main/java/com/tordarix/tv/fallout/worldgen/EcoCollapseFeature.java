/*
 * Turns overworld chunks outside oases into barren ground during world generation. Placement
 * checks the config switches and the oasis test, then walks the 16 by 16 columns. In each column
 * it may carve craters first, then replaces top soil using smoothed value noise, clears small
 * plants and optionally leaves above the surface, and scatters rubble or dead bushes. All
 * randomness comes from the world seed mixed with chunk or lattice coordinates. So the same seed,
 * chunk, config and terrain give the same result, and a crater centred in a neighbouring chunk is
 * recomputed identically, letting it cross chunk borders.
 */
package com.tordarix.tv.fallout.worldgen;

import com.mojang.serialization.Codec;
import com.tordarix.tv.fallout.Config;
import com.tordarix.tv.fallout.OasisSampler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.FluidState;

public final class EcoCollapseFeature extends Feature<NoneFeatureConfiguration> {

    public EcoCollapseFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Returns false, meaning nothing was placed, when a switch is off, the level is not the
     * overworld or the chunk is an oasis; otherwise it reports true even if no block changed.
     */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        if (!Config.WORLDGEN_ENABLED.get()) return false;
        if (!Config.DECORATOR_ENABLED.get()) return false;
        if (!Config.ECO_COLLAPSE.get()) return false;

        WorldGenLevel level = ctx.level();
        if (!level.getLevel().dimension().equals(Level.OVERWORLD)) return false;

        BlockPos origin = ctx.origin();
        ChunkPos cp = new ChunkPos(origin);

        long seed = level.getLevel().getSeed();
        if (OasisSampler.isOasis(seed, cp.x, cp.z)) return false;

        applyEcoCollapse(level, cp, seed);
        return true;
    }

    /**
     * Config is read once per chunk. rand is drawn in column order (dx outer, dz inner), so
     * changing the loops or adding draws shifts every later rubble and bush choice in the chunk.
     */
    private static void applyEcoCollapse(WorldGenLevel level, ChunkPos cp, long seed) {
        int minY = level.getMinBuildHeight();

        final int soilDepth = Config.SOIL_DEPTH.get();
        final int killPlantsHeight = Config.KILL_PLANTS_HEIGHT.get();
        final int leafStripHeight = Config.LEAF_STRIP_HEIGHT.get();
        final boolean stripLeaves = Config.STRIP_LEAVES.get();

        final int shoreRadius = Config.SHORE_BAND_RADIUS.get();
        final double rubbleChance = Config.RUBBLE_CHANCE.get();
        final double deadBushChance = Config.DEAD_BUSH_CHANCE.get();

        final boolean craters = Config.CRATERS_ENABLED.get();
        final double craterCenterChance = Config.CRATER_CENTER_CHANCE.get();
        final int craterRMin = Config.CRATER_RADIUS_MIN.get();
        final int craterRMax = Config.CRATER_RADIUS_MAX.get();
        final int craterDMin = Config.CRATER_DEPTH_MIN.get();
        final int craterDMax = Config.CRATER_DEPTH_MAX.get();

        RandomSource rand = RandomSource.create(mix(seed, cp.x, cp.z));

        // Craters come from the 5 by 5 chunks around this one, so a crater centred next door still
        // cuts into these columns.
        List<Crater> craterCenters = craters
                ? computeCratersNearby(seed, cp, craterCenterChance, craterRMin, craterRMax, craterDMin, craterDMax)
                : List.of();

        int minX = cp.getMinBlockX();
        int minZ = cp.getMinBlockZ();

        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;

                // The generation heightmap gives the first free y, so minus one is the top block;
                // columns at or below the world floor are skipped.
                int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                if (topY <= minY) continue;

                mpos.set(x, topY, z);
                if (!level.getFluidState(mpos).isEmpty()) continue;

                int carve = 0;
                if (craters && !craterCenters.isEmpty()) {
                    carve = craterCarveDepth(craterCenters, x, z);
                    if (carve > 0) {
                        carve = carveCrater(level, x, z, topY, carve, minY);
                        // Later passes work on the crater floor, never below minY + 1; topY 70
                        // with carve 5 becomes 65. A carve stopped by fluid leaves the column
                        // topped by it, so the column is then left like one.
                        topY = Math.max(minY + 1, topY - carve);
                        if (!level.getFluidState(mpos.set(x, topY, z)).isEmpty()) continue;
                    }
                }

                // Measured after any carve, so a crater floor is tested at its new height.
                boolean nearWater = isNearWater(level, x, topY, z, shoreRadius);

                // Works down from topY for SOIL_DEPTH blocks, stopping above the world floor; only
                // blocks accepted by shouldReplaceSoil change, so stone in that band stays.
                for (int d = 0; d < soilDepth; d++) {
                    int y = topY - d;
                    if (y <= minY) break;

                    mpos.set(x, y, z);
                    BlockState s = level.getBlockState(mpos);

                    if (shouldReplaceSoil(s)) {
                        level.setBlock(mpos, pickSoil(rand, nearWater, x, z, y, seed), Block.UPDATE_CLIENTS);
                    }
                }

                // Counted from the surface before the carve, so plants on the carved-away ground go
                // too.
                for (int h = 1; h <= killPlantsHeight + carve; h++) {
                    int y = topY + h;
                    mpos.set(x, y, z);
                    BlockState s = level.getBlockState(mpos);
                    if (isKillablePlant(s)) {
                        level.setBlock(mpos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }

                if (stripLeaves && leafStripHeight > 0) {
                    for (int h = 1; h <= leafStripHeight; h++) {
                        int y = topY + h;
                        mpos.set(x, y, z);
                        BlockState s = level.getBlockState(mpos);
                        if (s.is(BlockTags.LEAVES) || s.is(Blocks.VINE)) {
                            level.setBlock(mpos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }

                // Rubble is rolled first and the bush only when that roll fails, so with rubble
                // 0.05 and bush 0.10 a column gets a bush at most 0.95 × 0.10 = 0.095 of the time.
                if (rand.nextDouble() < rubbleChance) {
                    mpos.set(x, topY + 1, z);
                    if (level.getBlockState(mpos).isAir()) {
                        level.setBlock(mpos, pickRubble(rand), Block.UPDATE_CLIENTS);
                    }
                } else if (rand.nextDouble() < deadBushChance) {
                    mpos.set(x, topY + 1, z);
                    if (level.getBlockState(mpos).isAir() && Blocks.DEAD_BUSH.defaultBlockState().canSurvive(level, mpos)) {
                        level.setBlock(mpos, Blocks.DEAD_BUSH.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Scans (2r+1)² columns at the given height and one below, returning at the first fluid;
     * radius 2 means up to 25 columns and 50 lookups.
     */
    private static boolean isNearWater(WorldGenLevel level, int x, int y, int z, int radius) {
        if (radius <= 0) return false;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                p.set(x + dx, y, z + dz);
                FluidState f = level.getFluidState(p);
                if (!f.isEmpty()) return true;
                p.set(x + dx, y - 1, z + dz);
                f = level.getFluidState(p);
                if (!f.isEmpty()) return true;
            }
        }
        return false;
    }

    private static boolean shouldReplaceSoil(BlockState s) {
        return s.is(Blocks.GRASS_BLOCK)
                || s.is(Blocks.DIRT)
                || s.is(Blocks.COARSE_DIRT)
                || s.is(Blocks.PODZOL)
                || s.is(Blocks.MYCELIUM)
                || s.is(Blocks.ROOTED_DIRT)
                || s.is(Blocks.FARMLAND)
                || s.is(Blocks.MOSS_BLOCK)
                || s.is(Blocks.MUD)
                || s.is(Blocks.CLAY)
                || s.is(Blocks.SAND)
                || s.is(Blocks.RED_SAND)
                || s.is(Blocks.GRAVEL);
    }

    /**
     * Order matters: logs and leaves are never cleared here, named plants are, and sugar cane and
     * cactus are spared before the broad replaceable tags could catch them.
     */
    private static boolean isKillablePlant(BlockState s) {
        if (s.isAir()) return false;

        if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES)) return false;

        if (s.is(BlockTags.FLOWERS)) return true;
        if (s.is(BlockTags.SAPLINGS)) return true;
        if (s.is(BlockTags.CROPS)) return true;

        if (s.is(Blocks.TALL_GRASS) || s.is(Blocks.SHORT_GRASS)) return true;
        if (s.is(Blocks.FERN) || s.is(Blocks.LARGE_FERN)) return true;
        if (s.is(Blocks.SWEET_BERRY_BUSH)) return true;
        if (s.is(Blocks.CAVE_VINES) || s.is(Blocks.CAVE_VINES_PLANT)) return true;

        if (s.is(Blocks.SUGAR_CANE) || s.is(Blocks.CACTUS)) return false;

        return s.is(BlockTags.REPLACEABLE_BY_TREES) || s.is(BlockTags.REPLACEABLE);
    }

    /**
     * The choice depends only on seed, x and z through the noise, shifted from [-1, 1] to [0, 1];
     * for n = 0.6 a dry column gets dirt and a shore column sand.
     */
    private static BlockState pickSoil(RandomSource r, boolean nearWater, int x, int z, int y, long seed) {
        double n = fbm(seed, x * 0.11, z * 0.11, 3);
        n = (n + 1.0) * 0.5;

        if (nearWater) {
            if (n < 0.35) return Blocks.GRAVEL.defaultBlockState();
            if (n < 0.70) return Blocks.SAND.defaultBlockState();
            return Blocks.COARSE_DIRT.defaultBlockState();
        }

        if (n < 0.50) return Blocks.COARSE_DIRT.defaultBlockState();
        if (n < 0.70) return Blocks.DIRT.defaultBlockState();
        if (n < 0.88) return Blocks.GRAVEL.defaultBlockState();
        return Blocks.STONE.defaultBlockState();
    }

    /**
     * One draw picks cobblestone 55%, stone 20%, andesite 15% or gravel 10%.
     */
    private static BlockState pickRubble(RandomSource r) {
        double u = r.nextDouble();
        if (u < 0.55) return Blocks.COBBLESTONE.defaultBlockState();
        if (u < 0.75) return Blocks.STONE.defaultBlockState();
        if (u < 0.90) return Blocks.ANDESITE.defaultBlockState();
        return Blocks.GRAVEL.defaultBlockState();
    }

    /**
     * Centre in block coordinates, radius in blocks, and depth at the centre.
     */
    private record Crater(int x, int z, int radius, int depth) {}

    /**
     * Each candidate chunk gets its own generator from the seed and its coordinates, so every
     * chunk that looks at it computes the same crater. It hosts one when the first draw is below
     * chance, then draws centre within that chunk, radius and depth.
     */
    private static List<Crater> computeCratersNearby(long seed, ChunkPos cp, double chance, int rMin, int rMax, int dMin, int dMax) {
        final int range = 2;
        List<Crater> list = new ArrayList<>();
        for (int dcx = -range; dcx <= range; dcx++) {
            for (int dcz = -range; dcz <= range; dcz++) {
                int cx = cp.x + dcx;
                int cz = cp.z + dcz;
                RandomSource r = RandomSource.create(mix(seed ^ 0xC0FFEEL, cx, cz));
                if (r.nextDouble() >= chance) continue;

                int centerX = (cx << 4) + r.nextInt(16);
                int centerZ = (cz << 4) + r.nextInt(16);
                int rad = Mth.nextInt(r, rMin, rMax);
                int dep = Mth.nextInt(r, dMin, dMax);
                list.add(new Crater(centerX, centerZ, rad, dep));
            }
        }
        return list;
    }

    /**
     * Takes the crater with the highest squared falloff weight here, not the deepest. Radius 8,
     * depth 6, distance 4 gives t 0.5, weight 0.25 and carve round(1.5) = 2; inside columns carve
     * at least 1, a column exactly on the rim 0.
     */
    private static int craterCarveDepth(List<Crater> craters, int x, int z) {
        double best = 0;
        int bestDepth = 0;
        for (Crater c : craters) {
            double dx = x - c.x;
            double dz = z - c.z;
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist > c.radius) continue;
            double t = 1.0 - (dist / c.radius);
            double w = t * t;
            if (w > best) {
                best = w;
                bestDepth = (int) Math.max(1, Math.round(c.depth * w));
            }
        }
        return bestDepth;
    }

    private static int carveCrater(WorldGenLevel level, int x, int z, int topY, int depth, int minY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Air still counts toward depth; fluid or bedrock stops the carve so no hole opens into
        // water or through bedrock. Returns the depth reached, where the carve stopped.
        for (int d = 0; d < depth; d++) {
            int y = topY - d;
            if (y <= minY) return d;
            p.set(x, y, z);
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            if (!level.getFluidState(p).isEmpty()) return d;
            if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES)) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                continue;
            }
            if (s.is(Blocks.BEDROCK)) return d;
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        return depth;
    }

    // Deterministic hash of seed and coordinates, used for per-chunk randomness and value noise.
    private static long mix(long seed, int x, int z) {
        // Long arithmetic wraps on overflow as part of the hash; changing any constant or step
        // changes craters, soil and rubble for existing seeds.
        long h = seed;
        h ^= (x * 374761393L);
        h ^= (z * 668265263L);
        h ^= (h >>> 13);
        h *= 1274126177L;
        return h;
    }

    /**
     * Octaves double frequency and halve amplitude with their own seed offsets; dividing by total
     * amplitude keeps the result in [-1, 1], three octaves weighing 0.5, 0.25, 0.125 over 0.875.
     * The floor on norm makes zero octaves give 0.
     */
    private static double fbm(long seed, double x, double z, int octaves) {
        double amp = 0.5;
        double freq = 1.0;
        double sum = 0;
        double norm = 0;
        for (int i = 0; i < octaves; i++) {
            sum += amp * noise(seed + i * 1013L, x * freq, z * freq);
            norm += amp;
            amp *= 0.5;
            freq *= 2.0;
        }
        return sum / Math.max(1e-9, norm);
    }

    /**
     * Value noise: hashes the four lattice corners around the point, blends them with the smoothed
     * fractional offsets, and maps [0, 1) to [-1, 1).
     */
    private static double noise(long seed, double x, double z) {
        int xi = Mth.floor(x);
        int zi = Mth.floor(z);
        double xf = x - xi;
        double zf = z - zi;
        double v00 = hash01(seed, xi, zi);
        double v10 = hash01(seed, xi + 1, zi);
        double v01 = hash01(seed, xi, zi + 1);
        double v11 = hash01(seed, xi + 1, zi + 1);
        double u = smooth(xf);
        double v = smooth(zf);
        double a = lerp(v00, v10, u);
        double b = lerp(v01, v11, u);
        return lerp(a, b, v) * 2.0 - 1.0;
    }

    /**
     * The top 53 bits scaled by 2^-53 give a double in [0, 1).
     */
    private static double hash01(long seed, int x, int z) {
        long h = mix(seed, x, z);
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    /**
     * Quintic fade: 0, 0.5 and 1 map to themselves, with flat slope at both ends so cell edges
     * don't show.
     */
    private static double smooth(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
