/*
 * Turns overworld chunk surfaces into barren ground. It rewrites the top soil blocks of each
 * column, clears small plants and low leaves, and, in eco-collapse mode, carves crater bowls and
 * scatters rubble and dead bushes. apply picks one of two column passes from Config. Both passes
 * find the surface from the motion-blocking-no-leaves heightmap, choose blocks from seeded value
 * noise and a coordinate hash, and write with client updates. Every random choice derives from the
 * world seed and block or chunk coordinates, so neighboring chunks agree on crater positions.
 * isLikelyDecorated is a separate read-only check of five columns.
 */
package com.tordarix.tv.fallout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WastelandDecorator {
    /**
     * Frequency of the coarse noise layer is 1/64, so its lattice cells are 64 blocks wide and
     * pockets of one top block span tens of blocks.
     */
    private static final double BASE_FREQ = 0.015625;

    private WastelandDecorator() {}

    /**
     * Heuristic for whether a chunk already looks decorated. Returns false as soon as a sampled column:
     * - has a surface too close to the bottom of the world
     * - has fluid on top
     * - still has grass, moss or mycelium on top
     * - has a live plant directly above the surface
     */
    public static boolean isLikelyDecorated(ServerLevel level, LevelChunk chunk) {
        ChunkPos cp = chunk.getPos();
        int baseX = cp.getMinBlockX();
        int baseZ = cp.getMinBlockZ();

        // Samples the chunk center and four points two blocks in from each corner (13 is 15 minus
        // 2). The chunk counts as decorated only if all five samples pass.
        int[][] samples = new int[][]{
                {8, 8},
                {2, 2}, {13, 2}, {2, 13}, {13, 13}
        };

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int[] s : samples) {
            int x = baseX + s[0];
            int z = baseZ + s[1];
            // The heightmap gives the y just above the highest motion-blocking non-leaf block,
            // which is why the top block is read at surfaceY - 1.
            int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // A surface within two blocks of the world floor counts as undecorated here, while
            // both decorator passes simply skip such columns.
            if (surfaceY <= level.getMinBuildHeight() + 2) return false;

            pos.set(x, surfaceY - 1, z);
            BlockState top = level.getBlockState(pos);
            if (!top.getFluidState().isEmpty()) return false;
            // If we're sitting on grass/moss/myc we likely haven't been processed
            if (top.is(Blocks.GRASS_BLOCK) || top.is(Blocks.MOSS_BLOCK) || top.is(Blocks.MYCELIUM)) return false;

            pos.set(x, surfaceY, z); // above surface
            BlockState above = level.getBlockState(pos);
            if (isKillablePlant(above)) return false; // present vegetation => assume normal biome surface
        }
        return true;
    }

    /**
     * The mode flag is read on every call, so changing it affects only chunks decorated
     * afterwards.
     */
    public static void apply(ServerLevel level, LevelChunk chunk) {
        if (Config.ECO_COLLAPSE.get()) {
            applyEcoCollapse(level, chunk);
        } else {
            applyLegacySampler(level, chunk);
        }
    }

    // Not used when ecoCollapse=true.
    private static void applyLegacySampler(ServerLevel level, LevelChunk chunk) {
        ChunkPos cp = chunk.getPos();
        int baseX = cp.getMinBlockX();
        int baseZ = cp.getMinBlockZ();

        long seed = level.getSeed();
        // Column stride: a step of 4 touches only dx and dz of 0, 4, 8 and 12, which is 16 of the
        // 256 columns. Zero or negative config values become 1, meaning every column.
        int step = Math.max(1, Config.DECORATOR_STEP.get());

        // At least 1, so the top block is always considered for rewriting.
        int soilDepth = Math.max(1, Config.SOIL_DEPTH.get());

        int killPlantsHeight = Math.max(0, Config.KILL_PLANTS_HEIGHT.get());
        boolean stripLeaves = Config.STRIP_LEAVES.get();
        int leafStripHeight = Math.max(0, Config.LEAF_STRIP_HEIGHT.get());

        int shoreRadius = Math.max(0, Config.SHORE_BAND_RADIUS.get());

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = 0; dx < 16; dx += step) {
            for (int dz = 0; dz < 16; dz += step) {
                int x = baseX + dx;
                int z = baseZ + dz;
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (surfaceY <= level.getMinBuildHeight() + 2) continue;

                // Top solid block of the column; every later vertical offset is measured from it.
                int topY = surfaceY - 1;

                pos.set(x, topY, z);
                BlockState topState = level.getBlockState(pos);
                if (!topState.getFluidState().isEmpty()) continue; // skip underwater

                // A height of 2 reaches both halves of tall grass or a large fern, since both
                // halves match isKillablePlant.
                if (killPlantsHeight > 0) {
                    for (int dy = 1; dy <= killPlantsHeight; dy++) {
                        pos.set(x, topY + dy, z);
                        BlockState above = level.getBlockState(pos);
                        if (isKillablePlant(above)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }

                // Only leaves within leafStripHeight above the top are removed; canopies higher up
                // stay.
                if (stripLeaves && leafStripHeight > 0) {
                    for (int dy = 1; dy <= leafStripHeight; dy++) {
                        pos.set(x, topY + dy, z);
                        BlockState s = level.getBlockState(pos);
                        if (s.is(BlockTags.LEAVES) || s.is(Blocks.VINE) || s.is(Blocks.GLOW_LICHEN)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }

                // The shore check moves pos around, so every later use sets pos again first.
                boolean nearWater = shoreRadius > 0 && isNearWater(level, x, topY, z, shoreRadius, pos);

                double n = fbm(seed, x, z, BASE_FREQ);
                // XOR with a fixed constant gives the detail layer hash values unrelated to the
                // coarse layer at the same coordinates.
                double detail = fbm(seed ^ 0x9E3779B97F4A7C15L, x, z, 1.0 / 25.6);
                // Each fbm lies in [0,1), so the 80/20 blend does too and clamp01 only guards. For
                // example, n = 0.9 and detail = 0.5 give v = 0.82: tuff on top and coarse dirt
                // below, since v > 0.7.
                double v = clamp01(n * 0.8 + detail * 0.2);

                BlockState topReplace = pickTopBlock(v, nearWater, seed, x, z);
                BlockState underReplace = (v > 0.7) ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.DIRT.defaultBlockState();

                // Rewrites downward: d = 0 gets the top block and deeper layers get the under
                // block. It stops at the first block that is not soil, so stone under a thin dirt
                // cap is left alone.
                for (int d = 0; d < soilDepth; d++) {
                    int y = topY - d;
                    if (y <= level.getMinBuildHeight() + 1) break;

                    pos.set(x, y, z);
                    BlockState s = level.getBlockState(pos);
                    if (!shouldReplaceSoil(s)) break;

                    BlockState repl = (d == 0) ? topReplace : underReplace;
                    // Writes only where the state changes, so a column already holding these
                    // blocks triggers no block updates.
                    if (s != repl) level.setBlock(pos, repl, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * EcoCollapse: stronger "abandoned wasteland" read.
     * - crater centers from this chunk and its neighbors carve bowls and push the topsoil toward tuff/gravel
     * - low-frequency biome-leaning noise (pockets of sand, gravel scabs, dead-soil dominance)
     * - sparse rubble + sparse dead bushes wherever the block above the surface is air (bushes only
     *   on ground they can grow on)
     */
    private static void applyEcoCollapse(ServerLevel level, LevelChunk chunk) {
        ChunkPos cp = chunk.getPos();
        int baseX = cp.getMinBlockX();
        int baseZ = cp.getMinBlockZ();

        long seed = level.getSeed();

        int soilDepth = Math.max(1, Config.SOIL_DEPTH.get());

        int killPlantsHeight = Math.max(0, Config.KILL_PLANTS_HEIGHT.get());
        boolean stripLeaves = Config.STRIP_LEAVES.get();
        int leafStripHeight = Math.max(0, Config.LEAF_STRIP_HEIGHT.get());

        int shoreRadius = Math.max(0, Config.SHORE_BAND_RADIUS.get());

        // Rubble and dead bushes share one roll per column, split into two bands further down.
        double rubbleChance = clamp01(Config.RUBBLE_CHANCE.get());
        double deadBushChance = clamp01(Config.DEAD_BUSH_CHANCE.get());

        boolean craters = Config.CRATERS_ENABLED.get();
        double craterChance = clamp01(Config.CRATER_CENTER_CHANCE.get());
        // Min and max are taken pairwise, so bounds entered in the wrong order still give a valid
        // range.
        int craterRMin = Math.min(Config.CRATER_RADIUS_MIN.get(), Config.CRATER_RADIUS_MAX.get());
        int craterRMax = Math.max(Config.CRATER_RADIUS_MIN.get(), Config.CRATER_RADIUS_MAX.get());
        int craterDMin = Math.min(Config.CRATER_DEPTH_MIN.get(), Config.CRATER_DEPTH_MAX.get());
        int craterDMax = Math.max(Config.CRATER_DEPTH_MIN.get(), Config.CRATER_DEPTH_MAX.get());

        // Precompute crater centers for this chunk from the chunk + its 8 neighbors
        List<Crater> craterCenters = craters
                ? computeCraterCenters(seed, cp.x, cp.z, craterChance, craterRMin, craterRMax, craterDMin, craterDMax)
                : List.of();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Unlike the legacy pass, this visits all 256 columns.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = baseX + dx;
                int z = baseZ + dz;

                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (surfaceY <= level.getMinBuildHeight() + 2) continue;

                // Depth in blocks from the deepest crater covering this column, or 0 outside every
                // crater.
                int carve = craterCenters.isEmpty() ? 0 : computeCraterCarve(craterCenters, x, z);

                int topY = surfaceY - 1;

                // If we're inside a crater, lower the surface a little (max 12)
                if (carve > 0) {
                    int maxCarve = Math.min(carve, 12);
                    // Remove blocks from the surface downward
                    for (int k = 0; k < maxCarve; k++) {
                        pos.set(x, topY - k, z);
                        BlockState s = level.getBlockState(pos);
                        // A fluid block ends the carve with maxCarve set to 0, so topY stays at
                        // the original surface.
                        if (!s.getFluidState().isEmpty()) {
                            maxCarve = 0;
                            break; // skip underwater crater stuff
                        }
                        // Only clear non-air blocks
                        if (!s.isAir()) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                    topY -= maxCarve;
                    // If carving reaches near the world floor, the column gets no further
                    // treatment.
                    if (topY <= level.getMinBuildHeight() + 1) continue;
                }

                pos.set(x, topY, z);
                BlockState topState = level.getBlockState(pos);
                if (!topState.getFluidState().isEmpty()) continue; // skip underwater

                if (killPlantsHeight > 0) {
                    // The height counts from the surface before any carve, so plants that stood on
                    // the carved-away ground go too.
                    for (int dy = 1; dy <= killPlantsHeight + (surfaceY - 1 - topY); dy++) {
                        pos.set(x, topY + dy, z);
                        BlockState above = level.getBlockState(pos);
                        if (isKillablePlant(above)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }

                if (stripLeaves && leafStripHeight > 0) {
                    for (int dy = 1; dy <= leafStripHeight; dy++) {
                        pos.set(x, topY + dy, z);
                        BlockState s = level.getBlockState(pos);
                        if (s.is(BlockTags.LEAVES) || s.is(Blocks.VINE) || s.is(Blocks.GLOW_LICHEN)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }

                boolean nearWater = shoreRadius > 0 && isNearWater(level, x, topY, z, shoreRadius, pos);

                // Biome-leaning noise: coarse pocket structure + detail
                double n = fbm(seed, x, z, BASE_FREQ);
                double detail = fbm(seed ^ 0x9E3779B97F4A7C15L, x, z, 1.0 / 25.6);
                double v = clamp01(n * 0.8 + detail * 0.2);

                // Crater floors lean toward tuff/gravel topsoil
                if (carve > 0) {
                    // Raising v to at least 0.72 puts crater floors at the tuff threshold. Exactly
                    // 0.72 still gives coarse dirt, because that test is strict; anything higher
                    // gives tuff or gravel, and near water 0.72 falls in the sand band. Under
                    // blocks become coarse dirt, since 0.72 > 0.7.
                    v = Math.max(v, 0.72);
                }

                BlockState topReplace = pickTopBlock(v, nearWater, seed, x, z);
                BlockState underReplace = (v > 0.7) ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.DIRT.defaultBlockState();

                // Soil replace under surface
                for (int d = 0; d < soilDepth; d++) {
                    int y = topY - d;
                    if (y <= level.getMinBuildHeight() + 1) break;

                    pos.set(x, y, z);
                    BlockState s = level.getBlockState(pos);
                    if (!shouldReplaceSoil(s)) break;

                    BlockState repl = (d == 0) ? topReplace : underReplace;
                    if (s != repl) level.setBlock(pos, repl, Block.UPDATE_CLIENTS);
                }

                // Sparse spooky weirdness on top (only if above surface is air)
                long h = hash(seed ^ 0xD6E8FEB86659FD93L, x, z);
                double r = toUnit01(h);

                pos.set(x, topY + 1, z);
                boolean airAbove = level.getBlockState(pos).isAir();

                // With rubbleChance 0.02 and deadBushChance 0.05: r = 0.01 places rubble, r = 0.04
                // places a dead bush if the ground supports one, and r = 0.08 places nothing. A
                // bush roll on unsuitable ground is not rerolled.
                if (airAbove && r < rubbleChance) {
                    // The rubble type comes from other bits of the same hash, so no second hash is
                    // needed.
                    BlockState rubble = pickRubble(h);
                    level.setBlock(pos, rubble, Block.UPDATE_CLIENTS);
                } else if (airAbove && r < (rubbleChance + deadBushChance) && Blocks.DEAD_BUSH.defaultBlockState().canSurvive(level, pos)) {
                    level.setBlock(pos, Blocks.DEAD_BUSH.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Center in block coordinates, with radius and carve depth in blocks.
     */
    private record Crater(int x, int z, int radius, int depth) {}

    /**
     * Each chunk's crater depends only on the seed and that chunk's coordinates. Adjacent chunks
     * therefore compute identical entries for the chunks they share, and bowls line up across
     * chunk borders. There is at most one crater per chunk, so at most nine results.
     */
    private static List<Crater> computeCraterCenters(
            long seed, int cx, int cz,
            double centerChance,
            int rMin, int rMax,
            int dMin, int dMax
    ) {
        List<Crater> out = new ArrayList<>();
        for (int dcx = -1; dcx <= 1; dcx++) {
            for (int dcz = -1; dcz <= 1; dcz++) {
                int ncx = cx + dcx;
                int ncz = cz + dcz;

                long h = hash(seed ^ 0xC0FFEE1234ABCD99L, ncx, ncz);
                double u = toUnit01(h);
                // u is in [0,1), so a chance of 0 never yields a crater and a chance of 1 always
                // does.
                if (u >= centerChance) continue;

                // Different bit ranges of one hash pick radius, depth and offset. With rMin 4 and
                // rMax 8 the modulus is 5, so the radius lands in 4..8.
                int radius = rMin + (int) Math.floorMod((h >>> 16), (long) (rMax - rMin + 1));
                int depth = dMin + (int) Math.floorMod((h >>> 32), (long) (dMax - dMin + 1));

                // The low 4 bits and the next 4 bits place the center anywhere from 0 to 15 inside
                // its chunk. Shifting the chunk coordinate left by 4 gives the chunk's minimum
                // block coordinate.
                int ox = (int) ((h) & 15L);
                int oz = (int) ((h >>> 4) & 15L);
                int x = (ncx << 4) + ox;
                int z = (ncz << 4) + oz;

                out.add(new Crater(x, z, radius, depth));
            }
        }
        return out;
    }

    /**
     * Takes the deepest carve among the covering craters rather than the sum, so overlapping bowls
     * merge instead of stacking.
     */
    private static int computeCraterCarve(List<Crater> centers, int x, int z) {
        int carve = 0;
        for (Crater c : centers) {
            int dx = x - c.x;
            int dz = z - c.z;
            int r = c.radius;
            int dist2 = dx * dx + dz * dz;
            // Comparing squared distances avoids a square root for columns outside the radius.
            if (dist2 > r * r) continue;

            double dist = Math.sqrt(dist2);
            double t = dist / r;        // 0..1
            double falloff = 1.0 - t * t; // bowl-ish
            // Depth follows 1 - (d/r)^2. With depth 6, radius 5 and distance 3: t = 0.6, falloff =
            // 0.64, carve = round(3.84) = 4. At the rim, distance 5, the carve rounds to 0.
            int amt = (int) Math.round(c.depth * falloff);
            if (amt > carve) carve = amt;
        }
        return carve;
    }

    /**
     * Thresholds are strict and higher v means harsher ground. Near water the ladder shifts toward
     * sand and gravel: v = 0.5 gives gravel on a shore but sand or coarse dirt inland.
     */
    private static BlockState pickTopBlock(double v, boolean nearWater, long seed, int x, int z) {
        if (nearWater) {
            if (v > 0.58) return Blocks.SAND.defaultBlockState();
            if (v > 0.38) return Blocks.GRAVEL.defaultBlockState();
            return Blocks.COARSE_DIRT.defaultBlockState();
        }

        // General wasteland ladder: dead soil dominant, with sand/gravel/tuff pockets
        if (v > 0.84) return Blocks.GRAVEL.defaultBlockState();
        if (v > 0.72) return Blocks.TUFF.defaultBlockState();
        if (v > 0.52) return Blocks.COARSE_DIRT.defaultBlockState();

        // Sparse sand patches
        long h = hash(seed ^ 0x8F6A2B07C2E1D61DL, x, z);
        double u = toUnit01(h);
        if (u < 0.12) return Blocks.SAND.defaultBlockState();

        return Blocks.COARSE_DIRT.defaultBlockState();
    }

    private static BlockState pickRubble(long h) {
        // The bits above the lowest 8, taken modulo 100, give a pick from 0 to 99: roughly 40
        // percent cobblestone, 30 andesite, 20 gravel and 10 tuff.
        int pick = (int) Math.floorMod((h >>> 8), 100L);
        if (pick < 40) return Blocks.COBBLESTONE.defaultBlockState();
        if (pick < 70) return Blocks.ANDESITE.defaultBlockState();
        if (pick < 90) return Blocks.GRAVEL.defaultBlockState();
        return Blocks.TUFF.defaultBlockState();
    }

    /**
     * Sand, gravel and tuff tops written by an earlier pass fail this test, so the soil loop stops
     * at once on them. Coarse dirt tops pass and can be rewritten.
     */
    private static boolean shouldReplaceSoil(BlockState s) {
        return s.is(Blocks.GRASS_BLOCK)
                || s.is(Blocks.DIRT)
                || s.is(Blocks.COARSE_DIRT)
                || s.is(Blocks.ROOTED_DIRT)
                || s.is(Blocks.PODZOL)
                || s.is(Blocks.MYCELIUM)
                || s.is(Blocks.MOSS_BLOCK)
                || s.is(Blocks.FARMLAND)
                || s.is(Blocks.DIRT_PATH)
                || s.is(BlockTags.DIRT);
    }

    private static boolean isKillablePlant(BlockState s) {
        // Air, and any block with a fluid state (waterlogged ones included), return false before
        // the tag checks.
        if (s.isAir()) return false;
        if (!s.getFluidState().isEmpty()) return false;

        if (s.is(BlockTags.FLOWERS)) return true;
        if (s.is(BlockTags.SAPLINGS)) return true;
        if (s.is(BlockTags.CROPS)) return true;

        return s.is(Blocks.SHORT_GRASS)
                || s.is(Blocks.TALL_GRASS)
                || s.is(Blocks.FERN)
                || s.is(Blocks.LARGE_FERN)
                || s.is(Blocks.BROWN_MUSHROOM)
                || s.is(Blocks.RED_MUSHROOM)
                || s.is(Blocks.SUGAR_CANE)
                || s.is(Blocks.CACTUS)
                || s.is(Blocks.SEAGRASS)
                || s.is(Blocks.TALL_SEAGRASS)
                || s.is(Blocks.KELP)
                || s.is(Blocks.KELP_PLANT);
    }

    /**
     * Looks for any fluid, lava included, at y - 1, y and y + 1 across the (2r+1)^2 square, center
     * excluded. With r = 2 that is up to 24 columns and 72 block reads. The caller's pos is left
     * pointing at the last block read.
     */
    private static boolean isNearWater(ServerLevel level, int x, int y, int z, int r, BlockPos.MutableBlockPos pos) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx == 0 && dz == 0) continue;

                pos.set(x + dx, y, z + dz);
                if (!level.getBlockState(pos).getFluidState().isEmpty()) return true;

                pos.set(x + dx, y - 1, z + dz);
                if (!level.getBlockState(pos).getFluidState().isEmpty()) return true;

                pos.set(x + dx, y + 1, z + dz);
                if (!level.getBlockState(pos).getFluidState().isEmpty()) return true;
            }
        }
        return false;
    }

    // ---- smooth value-noise fbm ----

    private static double fbm(long seed, int x, int z, double baseFreq) {
        double sum = 0.0;
        double amp = 0.55;
        double norm = 0.0;
        double freq = baseFreq;

        // Four octaves with amplitudes 0.55, 0.275, 0.1375 and 0.06875 and doubling frequency.
        // Dividing by their total, 1.03125, keeps the result a weighted mean of values in [0,1).
        // Shifting the seed by 31 per octave gives each octave its own lattice values.
        for (int i = 0; i < 4; i++) {
            sum += amp * smoothValueNoise(seed + i * 31L, x * freq, z * freq);
            norm += amp;
            amp *= 0.5;
            freq *= 2.0;
        }
        return sum / norm;
    }

    /**
     * Bilinear interpolation of hashed values at the four surrounding integer corners. Smoothstep
     * weights make the slope zero at cell edges, so neighboring cells join without creases.
     */
    private static double smoothValueNoise(long seed, double x, double z) {
        int x0 = fastFloor(x);
        int z0 = fastFloor(z);
        int x1 = x0 + 1;
        int z1 = z0 + 1;

        double tx = x - x0;
        double tz = z - z0;

        double u = smoothstep(tx);
        double v = smoothstep(tz);

        double n00 = valueAt(seed, x0, z0);
        double n10 = valueAt(seed, x1, z0);
        double n01 = valueAt(seed, x0, z1);
        double n11 = valueAt(seed, x1, z1);

        double nx0 = lerp(n00, n10, u);
        double nx1 = lerp(n01, n11, u);
        return lerp(nx0, nx1, v);
    }

    private static double valueAt(long seed, int x, int z) {
        long h = hash(seed, x, z);
        return toUnit01(h);
    }

    /**
     * Mixes the coordinates into the seed with multiplies, shifts and XORs. The same seed and
     * coordinates always give the same 64-bit value, which every random choice in this class
     * relies on.
     */
    private static long hash(long seed, int x, int z) {
        long h = seed;
        h ^= (x * 374761393L);
        h ^= (z * 668265263L);
        h ^= (h >>> 13);
        h *= 1274126177L;
        h ^= (h >>> 16);
        return h;
    }

    private static double toUnit01(long h) {
        // 53 bits => [0,1)
        return (h >>> 11) * (1.0 / 9007199254740992.0);
    }

    private static int fastFloor(double v) {
        // Casting truncates toward zero, so negative non-integers must step down one: -2.3 casts
        // to -2 and returns -3, giving correct lattice cells on the negative side of the origin.
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    private static double smoothstep(double t) {
        // Cubic 3t^2 - 2t^3: maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    private static double clamp01(double v) {
        if (v < 0.0) return 0.0;
        if (v > 1.0) return 1.0;
        return v;
    }
}
