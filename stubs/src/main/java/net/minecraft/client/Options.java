// Stand-in for the game's Options: the settings the mod reads and sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;

import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Options {
    private static final KeyMapping.Category MISC = KeyMapping.Category.register(Identifier.withDefaultNamespace("misc"));

    public boolean hideGui;
    public boolean smoothCamera;
    public int fov = 70;
    public CameraType cameraType = CameraType.FIRST_PERSON;
    public final KeyMapping keyScreenshot = new KeyMapping("key.screenshot", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F2, MISC);
    public KeyMapping[] keyMappings = {keyScreenshot};

    public CameraType getCameraType() { return cameraType; }

    /** Host: a loader or another mod registers a key mapping. */
    public void addKeyMapping(KeyMapping mapping) {
        keyMappings = Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }
}
