// Stand-in for the game's InputConstants: keys by type and code, named by their GLFW key names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_C = GLFW.GLFW_KEY_C;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_UNKNOWN);

    private InputConstants() {
    }

    /**
     * KEYBOARD and KEYSYM both name the keyboard's keys, so a key of either type is the same key.
     */
    public enum Type {
        KEYSYM, SCANCODE, MOUSE, KEYBOARD;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            Type type = this == KEYBOARD ? KEYSYM : this;
            return type.keys.computeIfAbsent(code, c -> new Key(type, c));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public String getName() {
            if (value == GLFW.GLFW_KEY_UNKNOWN) return "none";
            if (type == Type.MOUSE) return "mouse" + (value + 1);
            if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) return "F" + (value - GLFW.GLFW_KEY_F1 + 1);
            if (value > 32 && value < 127) return String.valueOf((char) value);
            return "key" + value;
        }

        @Override public String toString() { return getName(); }
    }

    /**
     * Parses a key typed by name ("C", "F2") or by GLFW code ("67").
     */
    public static Key parse(String text) {
        String name = text.toUpperCase(Locale.ROOT);
        if (name.matches("\\d+")) return Type.KEYSYM.getOrCreate(Integer.parseInt(name));
        if (name.matches("F\\d+")) return Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1);
        if (name.length() == 1) return Type.KEYSYM.getOrCreate(name.charAt(0));
        throw new IllegalArgumentException("unknown key: " + text);
    }
}
