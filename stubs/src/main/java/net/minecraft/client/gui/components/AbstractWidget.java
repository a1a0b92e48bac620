// Stand-in for the game's AbstractWidget: bounds, a message, a tooltip and whether it is active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public Tooltip getTooltip() { return tooltip; }

    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    /** Host: a click on the widget. */
    public abstract void onClick();

    /** Host: how the widget shows in the frame. */
    public String describe() {
        return getClass().getSimpleName() + " [" + message.getString() + "]"
                + (tooltip != null ? " (" + tooltip.message().getString() + ")" : "") + (active ? "" : " inactive");
    }
}
