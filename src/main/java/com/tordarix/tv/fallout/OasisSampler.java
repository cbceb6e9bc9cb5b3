package com.tordarix.tv.fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Deterministic "oasis zones" — rare regions that are kept clean/green.
 *
 * - Uses a cheap hash based on world seed + chunk coords.
 * - A chunk is an oasis center if random() < oasisCenterChance.
 * - If any center exists within oasisRadiusChunks, this chunk is oasis.
 */
public final class OasisSampler {

    private OasisSampler() {}

    public static boolean isOasis(ServerLevel level, BlockPos pos) {
        ChunkPos cp = new ChunkPos(pos);
        long seed = level.getSeed();
        return isOasis(seed, cp.x, cp.z);
    }

    /**
     * Pure function of seed and chunk coordinates, so a chunk gives the same answer every call and
     * after restarts. Changing the radius or chance moves oasis borders in existing worlds.
     */
    public static boolean isOasis(long seed, int chunkX, int chunkZ) {
        int radius = Config.OASIS_RADIUS_CHUNKS.get();
        double p = Config.OASIS_CENTER_CHANCE.get();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int cx = chunkX + dx;
                int cz = chunkZ + dz;
                if (isCenter(seed, cx, cz, p)) return true;
            }
        }
        return false;
    }

    private static boolean isCenter(long seed, int cx, int cz, double chance) {
        long h = hash(seed, cx, cz);
        // Use high bits for a stable 0..1 roll
        double u = ((h >>> 11) * (1.0D / (1L << 53)));
        // The top 53 bits scaled by 2^-53 give a double in [0, 1). A chance of 0 never matches and
        // a chance of 1 always matches.
        return u < chance;
    }

    /**
     * Changing any constant here relocates every oasis in existing worlds.
     */
    private static long hash(long seed, int x, int z) {
        long h = seed;
        h ^= x * 374761393L;
        h ^= z * 668265263L;
        h ^= (h >>> 13);
        h *= 1274126177L;
        return h;
    }
}
