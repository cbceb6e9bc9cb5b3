// Plain stand-in for the host's DamageSource: the kind of harm, by name.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
