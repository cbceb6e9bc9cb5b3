// Plain stand-in for the host's player Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
}
