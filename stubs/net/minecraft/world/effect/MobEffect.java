// Plain stand-in for the host's MobEffect: a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
}
