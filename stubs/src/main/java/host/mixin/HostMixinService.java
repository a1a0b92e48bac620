// Stand-in host: the Mixin service of the host (the part Fabric Loader or FML plays for Mixin):
// finds configs and reads class bytes through the launcher's class loader, never loading a game
// class, and hands the transformer factory Mixin offers at start to MixinHost.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static final ClassLoader LOADER = HostMixinService.class.getClassLoader();
    private static IMixinTransformerFactory transformerFactory;

    /** The factory Mixin offered at bootstrap, from which the one transformer is made. */
    public static IMixinTransformerFactory transformerFactory() {
        if (transformerFactory == null) throw new IllegalStateException("Mixin has not offered its transformer factory");
        return transformerFactory;
    }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
        super.offer(internal);
    }

    @Override public String getName() { return "stand-in host"; }

    @Override public boolean isValid() { return true; }

    @Override public IClassProvider getClassProvider() { return this; }

    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override public ITransformerProvider getTransformerProvider() { return null; }

    @Override public IClassTracker getClassTracker() { return null; }

    @Override public IMixinAuditTrail getAuditTrail() { return null; }

    @Override public Collection<String> getPlatformAgents() { return List.of(); }

    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    /** The default logger drops every message; this one prints warnings and errors. */
    @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

    @Override public URL[] getClassPath() { return new URL[0]; }

    /**
     * Classes Mixin asks for are loaded by the launcher's loader, not by a GameClassLoader, so
     * they are untransformed and apart from the game run's copies. Fabric Loader's service loads
     * them through its game class loader.
     */
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }

    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /** The class as the launcher's loader holds it, untransformed. */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }
}
