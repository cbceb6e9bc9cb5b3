// Plain stand-in for FML's loader: reads META-INF/neoforge.mods.toml, finds the @Mod class and the
// @EventBusSubscriber classes of that mod id among the compiled classes beside it, builds the mod
// with its mod bus and posts registration on that bus. The mod loads once per run.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> REGISTRIES = new HashMap<>();
    private static Path root;
    private static ModContainer container;

    private ModLoader() {}

    public static synchronized ModContainer load() {
        if (container != null) return container;
        try {
            URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (modsToml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            root = Path.of(modsToml.toURI()).getParent().getParent();
            List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
            // Only the first mod listed in the file is loaded; the real loader handles every mod
            // entry.
            String modId = mods.get(0).get("modId");

            List<Class<?>> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.map(file -> root.relativize(file).toString())
                        .filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class"))
                        .map(ModLoader::classFor)
                        .toList();
            }
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer mod = new ModContainer(modId);
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) {
                    // Only a public constructor taking exactly an IEventBus and a ModContainer is
                    // accepted, while the real loader also accepts other parameter sets, such as
                    // none at all.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) NeoForge.EVENT_BUS.register(type);
            }
            // Registration is the only event posted on the mod bus here; the real loader also
            // posts setup and other lifecycle events.
            modBus.post(new RegisterEvent(REGISTRIES));
            LOGGER.info("Loaded mod {}", modId);
            container = mod;
            return mod;
        } catch (ReflectiveOperationException | URISyntaxException | IOException e) {
            throw new IllegalStateException("The mod could not be loaded", e);
        }
    }

    private static Class<?> classFor(String file) {
        String name = file.substring(0, file.length() - ".class".length()).replace(File.separatorChar, '.');
        try {
            return Class.forName(name, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The folder the mod's classes and resources were loaded from. */
    public static Path root() {
        return root;
    }

    /** What registration put under id, or an error when nothing did. */
    public static Object registered(ResourceKey<?> registry, ResourceLocation id) {
        Object value = REGISTRIES.getOrDefault(registry, Map.of()).get(id);
        if (value == null) throw new IllegalStateException("Nothing is registered as " + id + " in " + registry.location());
        return value;
    }

    /** A JSON file from the classpath, or null when there is none. */
    public static JsonObject readJson(String resource) {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
