// Stand-in for the game's Font: every character 6 px wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int width) {
        return text.length() * 6 <= width ? text : text.substring(0, Math.max(0, width / 6));
    }
}
