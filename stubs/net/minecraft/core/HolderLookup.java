// Plain stand-in for the host's HolderLookup; saved data receives a Provider and never calls it.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
