package com.tordarix.tv.fallout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod through the stand-in loader and gives each test the default config, without oases
 * unless the test asks for them.
 */
abstract class ModTestBase {
    static final long SEED = -4172144997902289642L;
    static final Path CONFIG_FILE = Path.of("config", "tvfalloutprotocol-common.toml");

    @BeforeEach
    void resetConfig() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        ModLoader.load().reloadConfigs();
        Config.OASIS_CENTER_CHANCE.set(0.0D);
    }

    static void tickSeconds(MinecraftServer server, int seconds) {
        for (int tick = 0; tick < seconds * 20; tick++) server.tick();
    }
}
