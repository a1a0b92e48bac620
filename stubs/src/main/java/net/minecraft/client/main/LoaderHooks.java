// Stand-in host: what a loader's patches add to the game (its events around FOV, GUI, wheel and
// tick, and the mod's settings screen). The plain game does nothing here.
package net.minecraft.client.main;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public interface LoaderHooks {
    default double computeFov(double fov) { return fov; }

    /** Returns true when the loader's event cancelled the whole GUI. */
    default boolean renderGuiPre(GuiGraphicsExtractor graphics) { return false; }

    default void renderGuiPost(GuiGraphicsExtractor graphics) { }

    /** Returns true when the loader's event cancelled this HUD layer. */
    default boolean renderLayerPre(Identifier layer, GuiGraphicsExtractor graphics) { return false; }

    /** Returns true when the loader's event cancelled the wheel turn. */
    default boolean mouseScroll(double vertical) { return false; }

    default void clientTick() { }

    /** The mod's settings screen as the loader offers it, or null. */
    default Screen settingsScreen(Screen parent) { return null; }
}
