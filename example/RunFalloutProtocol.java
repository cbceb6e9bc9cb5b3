// Plays the host's part with the stand-in in stubs/: loads the mod, starts a server, generates the land
// around spawn, lets a player join, keeps them in the spawn bunker and then on the surface, and prints
// what the mod shows.
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.ModLoader;

/**
 * Runs on its own with a main method, printing text rather than asserting. The tests in src/test
 * drive the same setup and check these results.
 */
public final class RunFalloutProtocol {
    public static void main(String[] args) {
        // Loading the mod before the server exists lets its config and subscribers be in place
        // when the server constructor posts the level load event.
        ModLoader.load();
        // This is the same seed as ModTestBase.SEED, so the printout describes the world the tests
        // check.
        MinecraftServer server = new MinecraftServer(-4172144997902289642L);
        ServerLevel level = server.overworld();
        Map<String, Integer> ground = new TreeMap<>();
        // Chunks -4 to 3 on each axis cover blocks -64 to 63, so every column sampled below is
        // generated before its height is read.
        for (int chunkX = -4; chunkX < 4; chunkX++) {
            for (int chunkZ = -4; chunkZ < 4; chunkZ++) level.getChunk(chunkX, chunkZ);
        }
        for (int x = -64; x < 64; x++) {
            for (int z = -64; z < 64; z++) {
                // The heightmap gives the first free y above the highest motion-blocking non-leaf
                // block, so minus one is the top block itself; tree canopies are skipped.
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                // Counts each top block state by its text; the TreeMap keeps the keys sorted, and
                // the counts add up to 128 × 128 = 16384.
                ground.merge(level.getBlockState(new BlockPos(x, top, z)).toString(), 1, Integer::sum);
            }
        }
        System.out.println("Ground around spawn (128x128 columns): " + ground);

        BlockPos spawn = level.getSharedSpawnPos();
        // Sky visibility at spawn shows whether the spawn point is under cover.
        System.out.println("World spawn: " + spawn + " on " + level.getBlockState(spawn.below())
                + ", sky visible: " + level.canSeeSky(spawn));
        // The stub puts the player at the surface and posts the login; ModLoadTest expects the
        // player to then stand at the shared spawn, inside the bunker.
        ServerPlayer player = server.joinPlayer();
        play(server, player, "In the bunker", 5);
        // The height at spawn's column is the first free block above the ground over the bunker,
        // so the player stands on top rather than inside it.
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ());
        player.setPos(spawn.getX() + 0.5D, surface, spawn.getZ() + 0.5D);
        System.out.println("The player climbs to the surface at " + player.blockPosition());
        play(server, player, "On the surface", 20);
        System.out.println("Health after the walk: " + player.getHealth());
    }

    private static void play(MinecraftServer server, ServerPlayer player, String where, int seconds) {
        for (int second = 1; second <= seconds; second++) {
            // Twenty ticks make one second, and the radiation subscriber acts on every twentieth
            // player tick, so each printed line follows one radiation update.
            for (int tick = 0; tick < 20; tick++) server.tick();
            // The action bar is null until the mod has shown something, which the ternary below
            // reports.
            Component actionBar = player.lastActionBar();
            System.out.println(where + ", second " + second + ": " + (actionBar == null ? "(no status shown)" : actionBar.getString()));
        }
    }
}
