package com.tordarix.tv.fallout;

import com.tordarix.tv.fallout.worldgen.TVFPWorldgen;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers the config and attaches the worldgen register to the mod bus.
 * The @EventBusSubscriber classes are registered on the game bus by the loader.
 */
@Mod("tvfalloutprotocol")
public final class TVFalloutProtocol {
    public static final Logger LOGGER = LoggerFactory.getLogger("tvfalloutprotocol");

    public TVFalloutProtocol(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        TVFPWorldgen.FEATURES.register(modBus);
    }
}
