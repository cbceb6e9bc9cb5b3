// Plain stand-in for the host's ChunkStatus: SURFACE has terrain only, FULL has features too and is loaded.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    public static final ChunkStatus SURFACE = new ChunkStatus();
    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {}
}
