// Plain stand-in for the host's spawn reasons.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER
}
