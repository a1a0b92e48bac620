// Stand-in for the game's Mth: the clamp and lerp the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
