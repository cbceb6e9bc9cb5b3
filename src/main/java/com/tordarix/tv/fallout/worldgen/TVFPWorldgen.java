/*
 * Registers the mod's world-generation features under its mod id; the eco_collapse supplier builds
 * an EcoCollapseFeature with the no-configuration codec when the register fires, and ECO_COLLAPSE
 * is the handle to that instance.
 */
package com.tordarix.tv.fallout.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TVFPWorldgen {

    private TVFPWorldgen() {}

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "tvfalloutprotocol");

    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> ECO_COLLAPSE =
            FEATURES.register("eco_collapse", () -> new EcoCollapseFeature(NoneFeatureConfiguration.CODEC));
}
