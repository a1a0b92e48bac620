// Stand-in for the game's PoseStack: only passed along to the hand renderer.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
