// Stand-in host: the launcher. Takes the loader (neoforge, forge, fabric), the game folder
// (default run/) and the other mods present (essential, configuration, pingwheel), applies the
// loader's mixin configs, and starts the game in a fresh class loader, reading commands one a line.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

public final class Launcher {
    public static final Set<String> OTHER_MODS = Set.of("essential", "configuration", "pingwheel");

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "neoforge";
        Path gameDir = Path.of("run");
        Set<String> mods = new LinkedHashSet<>();
        for (int i = 1; i < args.length; i++) {
            if (OTHER_MODS.contains(args[i])) mods.add(args[i]); else gameDir = Path.of(args[i]);
        }
        run(loader, gameDir, mods, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        System.exit(0);
    }

    public static void run(String loader, Path gameDir, Set<String> mods, BufferedReader commands, PrintStream out) throws Exception {
        if (!List.of("neoforge", "forge", "fabric").contains(loader)) throw new IllegalArgumentException("unknown loader: " + loader);
        BiFunction<String, byte[], byte[]> transformer = MixinHost.transformerFor(MixinHost.configsOf(loader));
        ClassLoader game = new GameClassLoader(Launcher.class.getClassLoader(), transformer);
        Thread.currentThread().setContextClassLoader(game);
        try {
            Class.forName("net.minecraft.client.main.Main", true, game)
                    .getMethod("run", String.class, Path.class, Set.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, loader, gameDir, mods, commands, out);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception cause) throw cause;
            throw e;
        } finally {
            Thread.currentThread().setContextClassLoader(Launcher.class.getClassLoader());
        }
    }
}
