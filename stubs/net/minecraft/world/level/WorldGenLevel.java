// Plain stand-in for the host's WorldGenLevel: the level view that world-gen features get.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
