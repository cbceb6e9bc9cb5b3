// Plain stand-in for the host's Registry type, used only to type registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
