package com.tordarix.tv.fallout;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Runs the radiation model for each server player once a second, since its rates are per call.
 */
@EventBusSubscriber(modid = "tvfalloutprotocol")
public final class RadiationEvents {
    private RadiationEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % 20 != 0) return;

        Radiation.tickPlayer(player);
    }
}
