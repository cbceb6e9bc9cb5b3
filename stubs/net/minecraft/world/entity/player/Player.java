// Plain stand-in for the host's Player; the server side is ServerPlayer.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public abstract class Player {
    private final CompoundTag persistentData = new CompoundTag();

    /** Data that mods keep on the player. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
