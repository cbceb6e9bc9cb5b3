// Plain stand-in for the host's MinecraftServer: one flat overworld, its players and the tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final long seed;
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(long seed) {
        this(seed, null);
    }

    private MinecraftServer(long seed, ServerLevel saved) {
        this.seed = seed;
        this.overworld = new ServerLevel(seed, saved);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * A new player joins on the surface at the world spawn, as the host moves a survival player up
     * from the spawn point; then the login is posted.
     */
    public ServerPlayer joinPlayer() {
        ServerPlayer player = new ServerPlayer(overworld, UUID.randomUUID());
        BlockPos spawn = overworld.getSharedSpawnPos();
        int surface = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, spawn.getX(), spawn.getZ());
        player.setPos(spawn.getX() + 0.5D, surface, spawn.getZ() + 0.5D);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() {
        for (ServerPlayer player : players) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves the world and starts a new server over it, as quitting and starting the game again does. */
    public MinecraftServer restart() {
        overworld.getDataStorage().save();
        return new MinecraftServer(seed, overworld);
    }
}
