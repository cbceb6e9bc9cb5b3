/*
 * Vetoes natural mob spawns when the position check runs. A natural spawn fails if oasis spawns
 * are off and OasisSampler marks its block as oasis, or if underground spawns are off and the
 * block is at or below safeDepthY. The config values are read on each event, so changing them
 * takes effect on the next spawn attempt.
 */
package com.tordarix.tv.fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/**
 * Applies the allowOasisSpawns and allowUndergroundSpawns toggles to natural spawns only.
 */
@EventBusSubscriber(modid = "tvfalloutprotocol")
public final class NaturalSpawnEvents {
    private NaturalSpawnEvents() {}

    @SubscribeEvent
    public static void onSpawnPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Spawners, eggs and every other spawn type pass through untouched; NaturalSpawnEventsTest
        // checks this with a spawner below safe depth.
        if (event.getSpawnType() != MobSpawnType.NATURAL) return;

        ServerLevel level = event.getLevel().getLevel();
        // containing floors each coordinate, so a mob at y 39.9 is checked as block y 39.
        BlockPos pos = BlockPos.containing(event.getX(), event.getY(), event.getZ());

        // The || short-circuits, so OasisSampler is only consulted while oasis spawns are switched
        // off.
        boolean refused = (!Config.ALLOW_OASIS_SPAWNS.get() && OasisSampler.isOasis(level, pos))
                || (!Config.ALLOW_UNDERGROUND_SPAWNS.get() && pos.getY() <= Config.SAFE_DEPTH_Y.get());
        // Only FAIL is ever set; an allowed position keeps whatever result the event already had.
        if (refused) event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
    }
}
