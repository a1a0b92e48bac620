// Stand-in host: the class loader of one game run. Game and mod classes (everything but the JDK,
// Mixin, ASM, LWJGL, logging and this launcher) are defined here, child-first, each passed through
// the mixin transformer when the loader applies mixins; a new run gets fresh classes.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.function.BiFunction;

public final class GameClassLoader extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "org.lwjgl.", "org.slf4j.", "org.apache.logging.", "host.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.");

    static {
        registerAsParallelCapable();
    }

    private final BiFunction<String, byte[], byte[]> transformer;

    /** transformer may be null: the classes are then defined as they are. */
    public GameClassLoader(ClassLoader parent, BiFunction<String, byte[], byte[]> transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = read(name);
                if (bytes == null) return super.loadClass(name, resolve);
                if (transformer != null) bytes = transformer.apply(name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private byte[] read(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
