// Stand-in host: the mixin configs a loader's metadata lists, and the transformer that applies
// them with Mixin (started once per JVM, its one transformer shared by every game run).
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import host.mixin.HostMixinService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinHost {
    private static final Set<String> ADDED = new HashSet<>();
    private static IMixinTransformer transformer;

    private MixinHost() {
    }

    /** The mixin configs the loader's metadata lists (none for NeoForge, nor when the file is absent). */
    public static List<String> configsOf(String loader) {
        List<String> configs = new ArrayList<>();
        try {
            switch (loader) {
                case "fabric" -> {
                    // Only the first fabric.mod.json on the class path is read, whereas Fabric
                    // Loader gathers the mixin configs of every mod it loads.
                    try (Reader reader = open("fabric.mod.json")) {
                        if (reader == null) break;
                        JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
                        if (mixins != null) for (JsonElement entry : mixins.getAsJsonArray()) {
                            // An entry's "environment" is ignored, so a server-only config is
                            // applied too; Fabric Loader skips configs meant for the other side.
                            configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                        }
                    }
                }
                case "forge" -> {
                    try (Reader reader = open("META-INF/mods.toml")) {
                        if (reader == null) break;
                        List<Config> mixins = new TomlParser().parse(reader).get("mixins");
                        if (mixins != null) for (Config entry : mixins) configs.add(entry.get("config"));
                    }
                }
                // NeoForge itself applies the configs listed under [[mixins]] in
                // neoforge.mods.toml, but none are read for it here.
                default -> { }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }

    private static Reader open(String resource) {
        InputStream in = MixinHost.class.getClassLoader().getResourceAsStream(resource);
        return in == null ? null : new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** Null when there is nothing to apply. */
    public static synchronized BiFunction<String, byte[], byte[]> transformerFor(List<String> configs) {
        if (configs.isEmpty()) return null;
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        }
        for (String config : configs) if (ADDED.add(config)) Mixins.addConfiguration(config);
        if (transformer == null) {
            try {
                // Without the DEFAULT phase Mixin selects no config and applies nothing, silently.
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot move Mixin to its DEFAULT phase", e);
            }
            transformer = HostMixinService.transformerFactory().createTransformer();
        }
        IMixinTransformer applying = transformer;
        return (name, bytes) -> applying.transformClassBytes(name, name, bytes);
    }
}
