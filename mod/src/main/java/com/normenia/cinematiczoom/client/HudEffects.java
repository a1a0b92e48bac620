package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Handles HUD-related visual effects during zoom, such as:
 * - Top and bottom cinematic bars (letterboxing) with customizable target ratios.
 * - Fading out the crosshair for a cleaner cinematic view.
 */
public final class HudEffects {
	private static final Identifier CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("hud/crosshair");

	/**
	 * Renders HUD elements with dynamic opacity and scaling for a smoother
	 * cinematic transition.
	 */
	public static void render(GuiGraphicsExtractor guiGraphics) {
		ZoomManager manager = ZoomManager.getInstance();
		ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

		// 1. Render Cinematic Bars (Letterboxing)
		// Uses the transition progress to grow the bars smoothly.
		double transition = manager.getCurrentBars();
		if (transition > 0.001) {
			int screenWidth = guiGraphics.guiWidth();
			int screenHeight = guiGraphics.guiHeight();

			int barHeight;
			if (config.useAspectRatio) {
				// The clamp keeps a zero or negative target ratio from dividing by zero or
				// flipping the sign. For example, at 480x270 with ratio 2.35, the visible height
				// is about 204, leaving about 66, or 33 per bar, at full transition.
				float ratio = Math.max(0.1f, config.targetAspectRatio);
				float visibleHeight = screenWidth / ratio;
				// This is negative when the target is narrower than the screen; the clamp below
				// then yields no bars.
				float totalBarHeight = screenHeight - visibleHeight;
				barHeight = (int) ((totalBarHeight / 2.0f) * transition);
			} else {
				barHeight = (int) (config.barHeight * transition);
			}

			// Ensure bar height is always reasonable
			barHeight = Math.max(0, Math.min(screenHeight / 2, barHeight));

			guiGraphics.fill(0, 0, screenWidth, barHeight, 0xFF000000);
			guiGraphics.fill(0, screenHeight - barHeight, screenWidth, screenHeight, 0xFF000000);
		}

		// 2. Hide Vanilla Crosshair Smoothly
		if (config.hideHudDuringZoom && manager.isZoomKeyHeld()) {
			double fadeRaw = config.crosshairEffect ? manager.getCrosshairEffect() : 0.0;
			renderCrosshair(guiGraphics, fadeRaw);
		}
	}

	public static void renderCrosshair(GuiGraphicsExtractor guiGraphics, double fadeProgressRaw) {
		Minecraft mcClient = Minecraft.getInstance();
		if (!mcClient.options.getCameraType().isFirstPerson() || fadeProgressRaw >= 0.995) {
			return;
		}

		float t = smoothstep((float) fadeProgressRaw);
		// As t goes from 0 to 1, the crosshair doubles in size while its alpha falls to zero.
		float scale = 1.0f + t;
		float cx = guiGraphics.guiWidth() / 2.0f;
		float cy = guiGraphics.guiHeight() / 2.0f;

		guiGraphics.pose().pushMatrix();
		// Translating to the centre, scaling, then translating back makes the crosshair grow
		// around the screen centre instead of the top-left corner.
		guiGraphics.pose().translate(cx, cy);
		guiGraphics.pose().scale(scale, scale);
		guiGraphics.pose().translate(-cx, -cy);

		guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, CROSSHAIR_SPRITE, (guiGraphics.guiWidth() - 15) / 2,
				(guiGraphics.guiHeight() - 15) / 2, 15, 15, 1F - t);
		guiGraphics.pose().popMatrix();
	}

	private static float smoothstep(float x) {
		x = Math.max(0.0f, Math.min(1.0f, x));
		return x * x * (3.0f - 2.0f * x);
	}
}
