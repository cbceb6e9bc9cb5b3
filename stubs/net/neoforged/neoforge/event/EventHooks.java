// Plain stand-in for NeoForge's EventHooks: the natural spawner's call before a mob spawns.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class EventHooks {
    private EventHooks() {}

    /** Whether a mob may spawn standing at pos; the host's own spawn rules are not modelled. */
    public static boolean checkSpawnPosition(ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos) {
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(level, spawnType, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        return NeoForge.EVENT_BUS.post(check).getResult() != MobSpawnEvent.PositionCheck.Result.FAIL;
    }
}
