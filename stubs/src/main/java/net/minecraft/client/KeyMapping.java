// Stand-in for the game's KeyMapping: a named mapping in a category, down while its bound key is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this(name, type.getOrCreate(keyCode), category);
    }

    /**
     * The conflict context and modifier are ignored here, unlike NeoForge, whose KeyMapping uses
     * them to decide when the mapping is active and which mappings conflict.
     */
    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Key key, Category category) {
        this(name, key, category);
    }

    private KeyMapping(String name, InputConstants.Key key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
        resetMapping();
    }

    public boolean isDown() { return isDown; }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public boolean same(KeyMapping other) { return key == other.key; }

    /** Rebuilds the key lookup after a mapping's key changed. */
    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL) MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
    }

    /** A key went down or up: every mapping bound to it follows. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : MAP.getOrDefault(key, List.of())) mapping.isDown = down;
    }

    public record Category(Identifier id) {
        private static final List<Category> REGISTERED = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            REGISTERED.add(category);
            return category;
        }

        /** Host: NeoForge's registration event adds a category the same way. */
        public static void add(Category category) { REGISTERED.add(category); }

        public static boolean isRegistered(Category category) { return REGISTERED.contains(category); }

        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
