// Plain stand-in for NeoForge's ModConfigSpec: values under pushed sections with defaults and
// ranges. A value missing from the file, out of range or of the wrong type gets its default.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModConfigSpec");

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Takes every value from the file's contents; null means no file. */
    public void load(UnmodifiableConfig file) {
        for (ConfigValue<?> value : values) value.load(file == null ? null : file.get(value.path));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /** Comments are written only into files made by the host; here they are dropped. */
        public Builder comment(String comment) {
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, raw -> raw instanceof Double d && d >= min && d <= max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, raw -> raw instanceof Boolean));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        /**
         * This gives the default before any load, unlike the real spec, which throws when a value
         * is read before its config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            // Only the in-memory field changes, whereas the real value is written into the loaded
            // config.
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void load(Object raw) {
            boolean accepted = raw != null && valid.test(raw);
            if (raw != null && !accepted) {
                LOGGER.warn("Config value {} = {} is invalid, using the default {}", String.join(".", path), raw, defaultValue);
            }
            // Only the in-memory value falls back to the default; the real spec also corrects the
            // file on disk and saves it.
            value = accepted ? (T) raw : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }
}
