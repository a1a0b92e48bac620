// Stand-in for Fabric Loader's API: which mods are present and where configs live.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

public final class FabricLoader {
    private static FabricLoader instance = new FabricLoader(Set.of(), Path.of("config"));
    private final Set<String> mods;
    private final Path configDir;

    private FabricLoader(Set<String> mods, Path configDir) {
        this.mods = Set.copyOf(mods);
        this.configDir = configDir;
    }

    public static FabricLoader getInstance() { return instance; }

    /** Loader: the mods found at start and the game folder's config folder. */
    public static void set(Set<String> mods, Path configDir) { instance = new FabricLoader(mods, configDir); }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    public Path getConfigDir() { return configDir; }
}
