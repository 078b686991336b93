// Stand-in for Forge's ForgeConfigSpec: a built list of typed, validated values read from a TOML config by host.ModLoader.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }

    /** Host: takes each value from the parsed file (null: no file); a missing or invalid value gives its default. */
    public void hostLoad(UnmodifiableConfig file) {
        for (ConfigValue<?> v : values) {
            Object raw = file == null ? null : file.get(v.path);
            // Here a value that fails its check gets its default, and the file is left as it is.
            // Forge instead corrects the file and saves it, clamping an out-of-range number to the
            // nearer bound rather than falling back to the default.
            v.load(raw != null && v.valid.test(raw) ? raw : null);
        }
        loaded = true;
    }

    /** Host: forget the loaded values (a new boot loads them again). */
    public void hostUnload() { loaded = false; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private ForgeConfigSpec built;

        /**
         * comment, translation and worldRestart ignore their arguments in this stub. Forge's
         * builder keeps them for the next value defined: the comment lines are written into the
         * file, the translation key is used by config screens, and the value is flagged as needing
         * a world restart.
         */
        public Builder comment(String... lines) { return this; }
        public Builder translation(String key) { return this; }
        public Builder worldRestart() { return this; }

        public Builder push(String name) { path.addAll(List.of(name.split("\\."))); return this; }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + path);
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (built != null) throw new IllegalStateException("Config spec already built");
            values.add(value);
            return value;
        }

        private List<String> at(String name) {
            List<String> full = new ArrayList<>(path);
            full.addAll(List.of(name.split("\\.")));
            return full;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(this, at(name), defaultValue, type::isInstance));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, at(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, at(name), defaultValue, o -> o instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, at(name), defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(this, at(name), defaultValue, o -> o instanceof List<?> l && !l.isEmpty() && l.stream().allMatch(elementValidator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(this, at(name), defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalArgumentException("Missing pop() for " + path);
            built = new ForgeConfigSpec(List.copyOf(values));
            return built;
        }
    }

    public static class ConfigValue<T> {
        private final Builder builder;
        final List<String> path;
        private final T defaultValue;
        final Predicate<Object> valid;
        private T value;

        ConfigValue(Builder builder, List<String> path, T defaultValue, Predicate<Object> valid) {
            this.builder = builder; this.path = List.copyOf(path); this.defaultValue = defaultValue; this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) { value = raw == null ? defaultValue : convert(raw); }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }

        /** As Forge: reading a value before its config has loaded is an error. */
        public T get() {
            if (builder.built == null || !builder.built.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, List<String> path, boolean def) { super(b, path, def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, List<String> path, int def, Predicate<Object> valid) { super(b, path, def, valid); }
        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, List<String> path, double def, Predicate<Object> valid) { super(b, path, def, valid); }
        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
