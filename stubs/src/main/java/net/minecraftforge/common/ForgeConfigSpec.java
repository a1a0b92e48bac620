// Stand-in for Forge's config spec, and the one config engine behind NeoForge's ModConfigSpec too:
// typed values with defaults, ranges and comments, loaded from and saved to a TOML file
// (night-config), out-of-range or unreadable values corrected on load.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ConfigSpec");
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    protected ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Loader: reads the file (writing defaults and comments when absent) and corrects bad values. */
    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        boolean existed = Files.exists(path);
        file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        file.load();
        boolean corrected = !existed;
        for (ConfigValue<?> value : values) {
            Object raw = file.get(value.path);
            Object fixed = value.correct(raw);
            if (existed && fixed != raw) {
                LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", value.path), raw, fixed);
            }
            corrected |= fixed != raw;
            value.accept(fixed);
        }
        if (corrected) save();
    }

    /** Writes every value with its comment, as the file keeps them. */
    public void save() {
        if (file == null) return;
        for (ConfigValue<?> value : values) {
            file.set(value.path, value.get());
            if (value.comment != null) file.setComment(value.path, value.comment);
        }
        file.save();
    }

    public static class Builder {
        protected final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        protected String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            // A pending comment is dropped here; Forge's builder keeps it as the section's
            // comment.
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), comment, defaultValue, min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), comment, defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        protected List<String> path(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            return full;
        }

        protected <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        private final T defaultValue;
        T value;

        protected ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }

        public T getDefault() { return defaultValue; }

        /** The value to keep for what the file holds: itself when valid, else corrected. */
        protected abstract Object correct(Object raw);

        @SuppressWarnings("unchecked")
        final void accept(Object raw) { value = (T) raw; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        protected IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override protected Object correct(Object raw) {
            if (!(raw instanceof Number n)) return getDefault();
            int v = n.intValue();
            return raw instanceof Integer && v >= min && v <= max ? raw : (Object) Math.max(min, Math.min(max, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        protected DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override protected Object correct(Object raw) {
            if (!(raw instanceof Number n)) return getDefault();
            double v = n.doubleValue();
            return raw instanceof Double && v >= min && v <= max ? raw : (Object) Math.max(min, Math.min(max, v));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        protected BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override protected Object correct(Object raw) {
            return raw instanceof Boolean ? raw : getDefault();
        }
    }
}
