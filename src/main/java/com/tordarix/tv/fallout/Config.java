/*
 * Defines the mod's tunable settings as a single ModConfigSpec. The static block defines every
 * value on one builder, grouped by push and pop, and then freezes the result into SPEC. Other
 * classes read each value through its field's get(). Radiation reads the exposure rates, decay,
 * wear and shielding values, OasisSampler reads the oasis chance and radius, and the spawn bunker
 * reads the safe depth. Each defineInRange call gives the key, the default, the minimum and the
 * maximum.
 */
package com.tordarix.tv.fallout;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Assigned last in the static block, after every value has been defined, because build() turns
     * the builder's contents into the finished spec.
     */
    public static final ModConfigSpec SPEC;

    /**
     * A player at or below this Y counts as underground and rad-free, including at the level
     * itself. The spawn bunker's floor sits 6 blocks below it, which is 49 with the default of 55.
     */
    public static final ModConfigSpec.IntValue  SAFE_DEPTH_Y;
    /**
     * Radiation multiplies this base by exactly one multiplier per call. Open sky uses the outdoor
     * multiplier, a hardened shelter uses the hardened one, and other cover uses the indoor one.
     * With the defaults that gives 0.6 × 2.5 = 1.5 outdoors, 0.09 when hardened and 0.36 indoors.
     */
    public static final ModConfigSpec.DoubleValue BASE_EXPOSURE_PER_SECOND;
    public static final ModConfigSpec.DoubleValue OUTDOOR_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue INDOOR_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue HARDENED_MULTIPLIER;
    /**
     * Subtracted on every call in an oasis or at safe depth. The decon bonus is subtracted on top
     * of it when the player is also in water.
     */
    public static final ModConfigSpec.DoubleValue SAFE_DECAY_PER_SECOND;
    public static final ModConfigSpec.DoubleValue DECON_BONUS_DECAY_PER_SECOND;
    public static final ModConfigSpec.DoubleValue PPE_REDUCTION_PER_ARMOR_PIECE;
    public static final ModConfigSpec.DoubleValue PPE_TOUGHNESS_BONUS_PER_POINT;
    /**
     * Wear units per point of positive exposure change. Fractions carry over per player, so the
     * default of 0.25 costs one durability point for every 4 exposure gained.
     */
    public static final ModConfigSpec.DoubleValue ARMOR_DAMAGE_PER_EXPOSURE_GAIN;
    /**
     * Compared against the number of shielding-tagged blocks among the six face neighbours of the
     * player's block. A value of 0 makes any spot without sky hardened, and 6 needs every face
     * covered.
     */
    public static final ModConfigSpec.IntValue  SHIELDING_REQUIRED_COUNT;
    
    /**
     * Every chunk within the radius is rolled on its own against this chance. With the defaults
     * (radius 1, chance 0.012), 9 chunks are rolled, so roughly 1 − 0.988^9 ≈ 10% of chunks count
     * as oasis.
     */
    public static final ModConfigSpec.DoubleValue OASIS_CENTER_CHANCE;
    /**
     * The work per lookup grows with the square of the radius. Radius 8 means 17 × 17 = 289 hash
     * checks, and Radiation performs one lookup per player call.
     */
    public static final ModConfigSpec.IntValue OASIS_RADIUS_CHUNKS;
    public static final ModConfigSpec.BooleanValue ALLOW_OASIS_SPAWNS;

    public static final ModConfigSpec.BooleanValue ALLOW_UNDERGROUND_SPAWNS;

    // Decorator (wasteland)
    public static final ModConfigSpec.BooleanValue ECO_COLLAPSE;
    public static final ModConfigSpec.IntValue DECORATOR_CHUNKS_PER_TICK;
    public static final ModConfigSpec.IntValue DECORATOR_STEP;
    public static final ModConfigSpec.BooleanValue STRIP_LEAVES;

    public static final ModConfigSpec.IntValue LEAF_STRIP_HEIGHT;
    public static final ModConfigSpec.IntValue SOIL_DEPTH;
    public static final ModConfigSpec.IntValue KILL_PLANTS_HEIGHT;

    public static final ModConfigSpec.IntValue SHORE_BAND_RADIUS;

    public static final ModConfigSpec.DoubleValue RUBBLE_CHANCE;
    public static final ModConfigSpec.DoubleValue DEAD_BUSH_CHANCE;

    // Craters
    public static final ModConfigSpec.BooleanValue CRATERS_ENABLED;
    public static final ModConfigSpec.DoubleValue CRATER_CENTER_CHANCE;
    public static final ModConfigSpec.IntValue CRATER_RADIUS_MIN;
    public static final ModConfigSpec.IntValue CRATER_RADIUS_MAX;
    public static final ModConfigSpec.IntValue CRATER_DEPTH_MIN;
    public static final ModConfigSpec.IntValue CRATER_DEPTH_MAX;

    // Worldgen / decorator toggles
    public static final ModConfigSpec.BooleanValue WORLDGEN_ENABLED;
    public static final ModConfigSpec.BooleanValue DECORATOR_ENABLED;
    public static final ModConfigSpec.BooleanValue DECORATE_ON_CHUNK_LOAD;

    static {
        // Each push adds a path segment that lasts until the matching pop, so keys land as, for
        // example, radiation.safeDepthY. The push and pop calls must stay paired, or later groups
        // would nest inside the earlier ones.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("radiation");
        SAFE_DEPTH_Y = b.defineInRange("safeDepthY", 55, -64, 512);
        BASE_EXPOSURE_PER_SECOND = b.defineInRange("baseExposurePerSecond", 0.6D, 0.0D, 100.0D);
        OUTDOOR_MULTIPLIER = b.defineInRange("outdoorMultiplier", 2.5D, 0.0D, 100.0D);
        INDOOR_MULTIPLIER  = b.defineInRange("indoorMultiplier", 0.6D, 0.0D, 100.0D);
        HARDENED_MULTIPLIER = b.defineInRange("hardenedMultiplier", 0.15D, 0.0D, 100.0D);
        SAFE_DECAY_PER_SECOND = b.defineInRange("safeDecayPerSecond", 0.8D, 0.0D, 100.0D);
        // The default of 10 far outweighs the hardened shelter's default gain of 0.09. Decon is
        // only possible in a rad-free zone or a hardened shelter, so with the defaults it always
        // lowers exposure.
        DECON_BONUS_DECAY_PER_SECOND = b.defineInRange("deconBonusDecayPerSecond", 10.0D, 0.0D, 100.0D);
        b.pop();

        b.push("protection");
        PPE_REDUCTION_PER_ARMOR_PIECE = b.defineInRange("ppeReductionPerArmorPiece", 0.12D, 0.0D, 1.0D);
        PPE_TOUGHNESS_BONUS_PER_POINT = b.defineInRange("ppeToughnessBonusPerPoint", 0.01D, 0.0D, 1.0D);
        ARMOR_DAMAGE_PER_EXPOSURE_GAIN = b.defineInRange("armorDamagePerExposureGain", 0.25D, 0.0D, 100.0D);
        b.pop();

        b.push("shielding");
        SHIELDING_REQUIRED_COUNT = b.defineInRange("shieldingRequiredCount", 3, 0, 16);
        b.pop();

        b.push("oasis");
        OASIS_CENTER_CHANCE = b
                .comment("Chance a chunk is an oasis CENTER. Nearby chunks within oasisRadiusChunks become oasis too.")
                .defineInRange("oasisCenterChance", 0.012D, 0.0D, 1.0D);
        OASIS_RADIUS_CHUNKS = b
                .comment("Radius (in chunks) around an oasis center that counts as oasis. 0 = only the center chunk.")
                .defineInRange("oasisRadiusChunks", 1, 0, 8);
        ALLOW_OASIS_SPAWNS = b
            .comment("If true, natural spawns are allowed in oasis zones.")
            .define("allowOasisSpawns", true);
        ALLOW_UNDERGROUND_SPAWNS = b
            .comment("If true, natural spawns are allowed at/below safeDepthY (underground).")
            .define("allowUndergroundSpawns", true);
        b.pop();

        b.push("decorator");
        ECO_COLLAPSE = b
            .comment("If true, the overworld is treated as a globally devastated ecosystem (Level 2). Oasis chunks are excluded.")
            .define("ecoCollapse", true);
        DECORATOR_CHUNKS_PER_TICK = b
            .comment("How many loaded chunks to process per server tick. 1 = smoothest. 2-6 = faster. 0 = pause decorator.")
            .defineInRange("chunksPerTick", 1, 0, 64);
        DECORATOR_STEP = b
            .comment("Legacy sampling step (used only when ecoCollapse=false). 1 = heaviest, 2 = default, 4 = light.")
            .defineInRange("step", 2, 1, 8);
        STRIP_LEAVES = b
                .comment("If true, leaf blocks get removed in wasteland chunks (dead forests).")
                .define("stripLeaves", true);

        // Column pass settings
        LEAF_STRIP_HEIGHT = b
            .comment("How many blocks above the surface to scan for leaves/vines (column-pass).")
            .defineInRange("leafStripHeight", 24, 0, 96);
        SOIL_DEPTH = b
            .comment("How many layers down from the surface get converted (grass/dirt/farmland/etc -> dead soil).")
            .defineInRange("soilDepth", 4, 1, 16);
        KILL_PLANTS_HEIGHT = b
            .comment("How many blocks above the surface to clear plants/saplings/crops.")
            .defineInRange("killPlantsHeight", 4, 0, 16);

        SHORE_BAND_RADIUS = b
            .comment("Radius (in blocks) to detect nearby water. Shorelines get more sand/gravel.")
            .defineInRange("shoreBandRadius", 2, 0, 8);

        RUBBLE_CHANCE = b
            .comment("Chance per column to add rubble/stone breakout on top (0..1).")
            .defineInRange("rubbleChance", 0.08D, 0.0D, 1.0D);
        DEAD_BUSH_CHANCE = b
            .comment("Chance per column to place a dead bush (0..1).")
            .defineInRange("deadBushChance", 0.04D, 0.0D, 1.0D);

        CRATERS_ENABLED = b
            .comment("If true, occasional shallow impact craters are carved into the surface.")
            .define("cratersEnabled", true);
        CRATER_CENTER_CHANCE = b
            .comment("Chance a chunk is an impact center (0..1). 0.003 ~ 1 crater per ~333 chunks.")
            .defineInRange("craterCenterChance", 0.003D, 0.0D, 1.0D);
        CRATER_RADIUS_MIN = b.defineInRange("craterRadiusMin", 5, 2, 32);
        CRATER_RADIUS_MAX = b.defineInRange("craterRadiusMax", 12, 2, 64);
        CRATER_DEPTH_MIN = b.defineInRange("craterDepthMin", 1, 0, 16);
        CRATER_DEPTH_MAX = b.defineInRange("craterDepthMax", 4, 0, 32);
        b.pop();

        b.push("worldgen");
        DECORATE_ON_CHUNK_LOAD = b
                .comment("If true, applies wasteland conversion on chunk load (legacy). Leave false for BOP-style worldgen worlds.")
                .define("decorateOnChunkLoad", false);
        WORLDGEN_ENABLED = b
                .comment("Master toggle for TV Fallout Protocol worldgen behavior.")
                .define("enabled", true);
        DECORATOR_ENABLED = b
                .comment("If true, chunks get decorated into wasteland when loaded (excluding oasis).")
                .define("decoratorEnabled", true);
        b.pop();

        SPEC = b.build();
    }

    /**
     * The class holds only static state, so it is never instantiated.
     */
    private Config() {}
}
