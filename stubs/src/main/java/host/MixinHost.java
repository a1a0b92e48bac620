// Stand-in host: the mixin configs a loader's metadata lists, and the transformer that applies them.
package host;

import java.util.List;
import java.util.function.BiFunction;

public final class MixinHost {
    private MixinHost() {
    }

    /** The mixin configs the loader's metadata lists (none for NeoForge). */
    public static List<String> configsOf(String loader) {
        return List.of();
    }

    /** Null when there is nothing to apply. */
    public static BiFunction<String, byte[], byte[]> transformerFor(List<String> configs) {
        if (configs.isEmpty()) return null;
        throw new UnsupportedOperationException("mixins are not applied yet");
    }
}
