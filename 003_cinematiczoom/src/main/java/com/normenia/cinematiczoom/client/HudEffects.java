package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;
import com.mojang.blaze3d.systems.RenderSystem;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Handles HUD-related visual effects during zoom, such as:
 * - Top and bottom cinematic bars (letterboxing) with customizable target ratios.
 * - Fading out the crosshair for a cleaner cinematic view.
 */
public final class HudEffects {
	private static final class_2960 CINEMATICZOOM$CROSSHAIR_SPRITE = new class_2960("textures/gui/icons.png");

	/**
	 * Renders HUD elements with dynamic opacity and scaling for a smoother
	 * cinematic transition.
	 */
	public static void render(class_332 guiGraphics) {
		ZoomManager manager = ZoomManager.getInstance();
		ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

		// 1. Render Cinematic Bars (Letterboxing)
		// Uses the transition progress to grow the bars smoothly.
		double transition = manager.getCurrentBars();
		if (transition > 0.001) {
			int screenWidth = guiGraphics.method_51421();
			int screenHeight = guiGraphics.method_51443();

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

			guiGraphics.method_25294(0, 0, screenWidth, barHeight, 0xFF000000);
			guiGraphics.method_25294(0, screenHeight - barHeight, screenWidth, screenHeight, 0xFF000000);
		}

		// 2. Hide Vanilla Crosshair Smoothly
		if (config.hideHudDuringZoom && manager.isZoomKeyHeld()) {
			double fadeRaw = config.crosshairEffect ? manager.getCrosshairEffect() : 0.0;
			cinematiczoom$renderCrosshair(guiGraphics, fadeRaw);
		}
	}

	public static void cinematiczoom$renderCrosshair(class_332 guiGraphics, double fadeProgressRaw) {
		class_310 mcClient = class_310.method_1551();
		if (!mcClient.field_1690.method_31044().method_31034() || fadeProgressRaw >= 0.995) {
			return;
		}

		float t = cinematiczoom$smoothstep((float) fadeProgressRaw);
		// As t goes from 0 to 1, the crosshair doubles in size while its alpha falls to zero.
		float scale = 1.0f + t;
		float cx = guiGraphics.method_51421() / 2.0f;
		float cy = guiGraphics.method_51443() / 2.0f;

		guiGraphics.method_51448().method_22903();
		// Translating to the centre, scaling, then translating back makes the crosshair grow
		// around the screen centre instead of the top-left corner.
		guiGraphics.method_51448().method_46416(cx, cy, 0);
		guiGraphics.method_51448().method_22905(scale, scale, 1);
		guiGraphics.method_51448().method_46416(-cx, -cy, 0);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShaderColor(1F, 1F, 1F, 1F - t);
		guiGraphics.method_25302(CINEMATICZOOM$CROSSHAIR_SPRITE, (guiGraphics.method_51421() - 15) / 2,
				(guiGraphics.method_51443() - 15) / 2, 0, 0, 15, 15);
		// Shader colour is global state, so reset it to keep later HUD draws from inheriting the
		// fade alpha.
		RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
		RenderSystem.disableBlend();
		guiGraphics.method_51448().method_22909();
	}

	private static float cinematiczoom$smoothstep(float x) {
		x = Math.max(0.0f, Math.min(1.0f, x));
		return x * x * (3.0f - 2.0f * x);
	}
}
