// Stand-in for Configuration's holder: the settings object, read from and written to
// <config dir>/<filename>.yaml ("key: value" lines, comments above), each value kept within its
// range; a change to the file on disk is read back in.
package dev.toma.configuration.config;

import dev.toma.configuration.config.format.IConfigFormatHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class ConfigHolder<T> {
    private final String id;
    private final T instance;
    private final Path file;
    private final Map<String, Field> values = new LinkedHashMap<>();
    private long loadedStamp;

    public ConfigHolder(Class<T> type, Path configDir, IConfigFormatHandler format) {
        Config config = type.getAnnotation(Config.class);
        this.id = config.id();
        this.file = configDir.resolve((config.filename().isEmpty() ? id : config.filename()) + "." + format.fileExtension());
        try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            this.instance = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only fields declared on the settings class itself are taken. A nested settings object,
        // which the Configuration library writes as its own section, is saved here as its
        // toString() and never read back.
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Configurable.class) && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                values.put(field.getName(), field);
            }
        }
        if (Files.exists(file)) load();
        save();
    }

    public String getConfigId() { return id; }

    public T getConfigInstance() { return instance; }

    public Component getTitle() { return Component.translatable("config.screen." + id); }

    public Map<String, Field> getValueMap() { return values; }

    public synchronized void load() {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String entry = line.trim();
                int colon = entry.indexOf(':');
                if (entry.startsWith("#") || colon <= 0) continue;
                Field field = values.get(entry.substring(0, colon).trim());
                if (field != null) set(field, entry.substring(colon + 1).trim());
            }
            loadedStamp = Files.getLastModifiedTime(file).toMillis();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void save() {
        StringBuilder out = new StringBuilder();
        for (Field field : values.values()) {
            Configurable.Comment comment = field.getAnnotation(Configurable.Comment.class);
            if (comment != null) for (String text : comment.value()) out.append("# ").append(text).append('\n');
            out.append(field.getName()).append(": ").append(get(field)).append('\n');
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out, StandardCharsets.UTF_8);
            loadedStamp = Files.getLastModifiedTime(file).toMillis();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the file again when it changed on disk since it was last read or written. */
    public synchronized void reloadIfChanged() {
        try {
            if (Files.exists(file) && Files.getLastModifiedTime(file).toMillis() != loadedStamp) load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(Field field) {
        try {
            return field.get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field from text; a number is kept within its range, a malformed value is skipped. */
    public void set(Field field, String text) {
        try {
            Class<?> type = field.getType();
            Configurable.Range range = field.getAnnotation(Configurable.Range.class);
            Configurable.DecimalRange decimal = field.getAnnotation(Configurable.DecimalRange.class);
            // Only boolean, int, float and double fields take a value here. Text for a field of
            // any other type the Configuration library supports, such as a String, long or enum,
            // is dropped, and the field keeps its value.
            if (type == boolean.class) {
                if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) field.setBoolean(instance, Boolean.parseBoolean(text));
            } else if (type == int.class) {
                long value = Long.parseLong(text);
                if (range != null) value = Math.max(range.min(), Math.min(range.max(), value));
                field.setInt(instance, (int) value);
            } else if (type == float.class || type == double.class) {
                double value = Double.parseDouble(text);
                if (decimal != null) value = Math.max(decimal.min(), Math.min(decimal.max(), value));
                if (type == float.class) field.setFloat(instance, (float) value); else field.setDouble(instance, value);
            }
        } catch (NumberFormatException ignored) {
            // A malformed value keeps the current one.
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
