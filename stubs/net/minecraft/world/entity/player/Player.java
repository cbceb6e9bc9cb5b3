// Plain stand-in for the host's Player; the server side is ServerPlayer.
package net.minecraft.world.entity.player;

public abstract class Player {
}
