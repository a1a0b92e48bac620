// Stand-in for the game's slider: a value in 0..1 that the subclass maps and shows.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Host: the slider dragged to a position in 0..1. */
    public void slideTo(double position) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, position));
        if (old != value) applyValue();
        updateMessage();
    }

    @Override public void onClick() {
    }
}
