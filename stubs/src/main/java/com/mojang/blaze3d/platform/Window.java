// Stand-in for the game's window: a real GLFW window (no client API), created when first asked for.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private long handle;
    private long other;

    public long handle() {
        if (handle == 0L) {
            if (GLFW.glfwGetPlatform() == 0) {
                GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
                if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
            }
            handle = create("Minecraft");
            GLFW.glfwShowWindow(handle);
            GLFW.glfwFocusWindow(handle);
            GLFW.glfwPollEvents();
        }
        return handle;
    }

    private static long create(String title) {
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long window = GLFW.glfwCreateWindow(854, 480, title, 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not create a window");
        return window;
    }

    /**
     * The host's "focus off" shows and focuses another window, so this one loses focus for real.
     */
    public void setFocused(boolean focused) {
        long window = handle();
        if (focused) {
            GLFW.glfwFocusWindow(window);
        } else {
            if (other == 0L) other = create("Other program");
            GLFW.glfwShowWindow(other);
            GLFW.glfwFocusWindow(other);
        }
        GLFW.glfwPollEvents();
    }

    public boolean isCreated() { return handle != 0L; }

    public void close() {
        if (other != 0L) GLFW.glfwDestroyWindow(other);
        if (handle != 0L) GLFW.glfwDestroyWindow(handle);
        handle = other = 0L;
    }
}
