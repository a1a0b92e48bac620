// Stand-in for Forge's mod loading context: the mod bus, its configs and its extension points.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Built from a bare mod id, unlike Forge's context, which wraps the loader's mod container;
 * configs are only listed here, and no file is ever read or written.
 */
public class FMLJavaModLoadingContext {
    private final String modId;
    private final IEventBus modEventBus = new IEventBus();
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public IEventBus getModEventBus() { return modEventBus; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId + "-" + type.extension() + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> supplier) {
        extensionPoints.put(point, supplier);
    }

    public List<ModConfig> getConfigs() { return configs; }

    @SuppressWarnings("unchecked")
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? null : (T) supplier.get();
    }
}
