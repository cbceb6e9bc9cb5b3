// Plain stand-in for NeoForge's MobSpawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event {
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    protected MobSpawnEvent(ServerLevelAccessor level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ServerLevelAccessor getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Posted before a mob spawns at a position; FAIL stops the spawn. */
    public static class PositionCheck extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        private Result result = Result.DEFAULT;

        /**
         * Only a level, spawn type and position are taken; the real event also carries the mob and
         * any spawner placing it.
         */
        public PositionCheck(ServerLevelAccessor level, MobSpawnType spawnType, double x, double y, double z) {
            super(level, x, y, z);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }
        public Result getResult() { return result; }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }
}
