// Stand-in for the Configuration library: registers settings classes by id, each in its own file
// under the loader's config folder, and reads back files changed on disk (checked every 100 ms).
package dev.toma.configuration;

import dev.toma.configuration.config.ConfigHolder;
import dev.toma.configuration.config.format.IConfigFormatHandler;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;

public final class Configuration {
    private static final Map<String, ConfigHolder<?>> HOLDERS = new ConcurrentHashMap<>();
    private static ScheduledExecutorService watcher;

    private Configuration() {
    }

    public static synchronized <T> ConfigHolder<T> registerConfig(Class<T> type, IConfigFormatHandler format) {
        ConfigHolder<T> holder = new ConfigHolder<>(type, Minecraft.getInstance().gameDirectory.resolve("config"), format);
        HOLDERS.put(holder.getConfigId(), holder);
        if (watcher == null) {
            watcher = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "Configuration file watcher");
                thread.setDaemon(true);
                return thread;
            });
            watcher.scheduleWithFixedDelay(() -> HOLDERS.values().forEach(ConfigHolder::reloadIfChanged), 100, 100, TimeUnit.MILLISECONDS);
        }
        return holder;
    }

    public static Optional<ConfigHolder<?>> getConfig(String id) {
        return Optional.ofNullable(HOLDERS.get(id));
    }

    /** Host: stops watching when the game closes. */
    public static synchronized void shutdown() {
        if (watcher != null) watcher.shutdownNow();
        watcher = null;
    }
}
