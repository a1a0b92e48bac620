// Stand-in for the game's MouseHandler: a wheel turn goes to the loader's event, then to the hotbar.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    public int hotbarSlot;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onScroll(long window, double horizontal, double vertical) {
        if (minecraft.hooks.mouseScroll(vertical)) {
            minecraft.log("scroll " + vertical + " cancelled by the mod");
            return;
        }
        if (minecraft.screen == null && minecraft.player != null) {
            hotbarSlot = Math.floorMod(hotbarSlot - (int) Math.signum(vertical), 9);
            minecraft.log("scroll " + vertical + " moved the hotbar to slot " + (hotbarSlot + 1));
        }
    }
}
