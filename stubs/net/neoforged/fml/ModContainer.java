// Plain stand-in for FML's ModContainer: the mod's id and its config files, read from
// config/<modid>-<type>.toml in the working folder when that file exists.
package net.neoforged.fml;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
        load(type, spec);
    }

    /** Reads every config file again, as the host does when a file changes. */
    public void reloadConfigs() {
        configs.forEach(this::load);
    }

    private void load(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        if (!Files.exists(file)) {
            spec.load(null);
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            UnmodifiableConfig values = TomlFormat.instance().createParser().parse(reader);
            spec.load(values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
