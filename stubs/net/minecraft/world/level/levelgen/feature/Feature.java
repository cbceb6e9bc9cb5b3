// Plain stand-in for the host's world-gen Feature.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

public abstract class Feature<FC> {
    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    /** Decodes a configured feature's config and places the feature at origin. */
    public boolean place(JsonElement config, WorldGenLevel level, BlockPos origin) {
        return place(new FeaturePlaceContext<>(level, origin, codec.parse(config)));
    }
}
