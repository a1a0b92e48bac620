/*
 * Registers the config and a zoom key binding, then drives zoom state from an end-of-tick handler.
 * On each tick the handler turns the key state and config into zoom, bar and crosshair targets on
 * the ZoomManager singleton. While zoomed it also overrides the game's smooth-camera option and
 * HUD visibility, restoring the saved values on release or when no player exists. The instance
 * fields carry press-edge detection and the saved option values from one tick to the next.
 */
package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.normenia.cinematiczoom.config.LegacyConfigMigration;
import com.normenia.cinematiczoom.config.ModConfig;
import com.normenia.cinematiczoom.logic.ZoomManager;
import com.mojang.blaze3d.platform.InputConstants;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class CinematicZoomClient implements ClientModInitializer {

    /**
     * Assigned in onInitializeClient and null before it; also handed to EssentialCompatibility so
     * it can compare bindings.
     */
    public static KeyMapping zoomKey;

    /**
     * Key state from the previous tick, used to find the press edge so the start-of-zoom work runs
     * once per press.
     */
    private boolean wasZoomKeyHeld = false;
    /**
     * True only while this class has overridden smooth camera, so a restore writes back only a
     * value it changed.
     */
    private boolean smoothCameraApplied = false;
    private boolean originalCinematicValue = false;
    /**
     * Same pairing as smooth camera, but for HUD visibility.
     */
    private boolean hudHiddenApplied = false;
    private boolean originalHudHiddenValue = false;
    /**
     * Previous screenshot key state, so the shutter sound fires once per press rather than on
     * every held tick.
     */
    private boolean wasScreenshotKeyDown = false;

    @Override
    public void onInitializeClient() {
        // Must run before the tick handler calls getConfigHolder, which needs the registration.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        if (ConfigurationOptionalAccess.isInstalled()) {
            ConfigurationOptionalAccess.initializeIfInstalled();
        } else {
            LegacyConfigMigration.migrateIfPresent();
        }

        zoomKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.cinematiczoom.zoom",
                        InputConstants.Type.KEYBOARD,
                        InputConstants.KEY_C,
                        KeyMapping.Category.register(Identifier.fromNamespaceAndPath("cinematiczoom", "zoom"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ZoomManager manager = ZoomManager.getInstance();
            // Called first on every tick, before this tick's targets are set and even when no
            // player exists.
            manager.update();

            // Without a player, all targets are reset and options restored, and passing false
            // makes EssentialCompatibility put back any binding it removed; clearing the edge
            // flags makes the next press count as new.
            if (client.player == null) {
                manager.setZoomKeyHeld(false);
                manager.setTargetZoom(1.0);
                manager.setTargetBars(0.0);
                manager.setTargetCrosshairEffect(0.0);
                restoreClientOptions(client);
                EssentialCompatibility.update(client, zoomKey, false);
                wasZoomKeyHeld = false;
                wasScreenshotKeyDown = false;
                return;
            }

            ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

            // An open screen makes the key count as released, so typing the key in chat does not
            // zoom and opening a screen mid-zoom ends it.
            boolean zoomKeyDown = zoomKey.isDown() && client.gui.screen() == null;
            boolean justPressedZoom = zoomKeyDown && !wasZoomKeyHeld;

            manager.setZoomKeyHeld(zoomKeyDown);

            if (justPressedZoom) {
                // For example, zoomMultiplier 8 with minZoom 2 and maxZoom 6 gives a target of 6.
                manager.setTargetZoom(clamp(config.zoomMultiplier, config.minZoom, config.maxZoom));
                ZoomSounds.playZoomStart();

                // Saves the original value only when no override is active, so the saved value is
                // never the overridden true.
                if (config.smoothCamera && !smoothCameraApplied) {
                    originalCinematicValue = client.options.smoothCamera;
                    client.options.smoothCamera = true;
                    smoothCameraApplied = true;
                }

                if (config.hideHudDuringZoom && !hudHiddenApplied) {
                    originalHudHiddenValue = client.gui.hud.isHidden();
                    setHudHidden(client, true);
                    hudHiddenApplied = true;
                }
            }

            // Re-read on every held tick, so toggling these options in the config takes effect
            // without pressing the key again.
            if (zoomKeyDown) {
                manager.setTargetBars(config.cinematicBars ? 1.0 : 0.0);
                manager.setTargetCrosshairEffect(config.crosshairEffect ? 1.0 : 0.0);
            }

            if (!zoomKeyDown) {
                manager.setTargetZoom(1.0);
                manager.setTargetBars(0.0);
                manager.setTargetCrosshairEffect(0.0);
                restoreClientOptions(client);
            }

            boolean screenshotKeyDown = client.options.keyScreenshot.isDown();
            if (screenshotKeyDown && !wasScreenshotKeyDown && manager.isZoomKeyHeld()) {
                ZoomSounds.playCameraShutter();
            }
            wasScreenshotKeyDown = screenshotKeyDown;

            EssentialCompatibility.update(client, zoomKey, config.disableEssentialZoom);

            // Turning an option off mid-zoom undoes the override at once; turning it on mid-zoom
            // waits for the next press, because the override is only applied on the press edge.
            if (zoomKeyDown && smoothCameraApplied && !config.smoothCamera) {
                client.options.smoothCamera = originalCinematicValue;
                smoothCameraApplied = false;
            }

            if (zoomKeyDown && hudHiddenApplied && !config.hideHudDuringZoom) {
                setHudHidden(client, originalHudHiddenValue);
                hudHiddenApplied = false;
            }

            wasZoomKeyHeld = zoomKeyDown;
        });
    }

    /**
     * The HUD only exposes a toggle, so the current state is compared first to avoid flipping it
     * the wrong way.
     */
    private static void setHudHidden(Minecraft client, boolean hidden) {
        if (client.gui.hud.isHidden() != hidden) {
            client.gui.hud.toggle();
        }
    }

    private void restoreClientOptions(Minecraft client) {
        if (smoothCameraApplied) {
            client.options.smoothCamera = originalCinematicValue;
            smoothCameraApplied = false;
        }

        if (hudHiddenApplied) {
            setHudHidden(client, originalHudHiddenValue);
            hudHiddenApplied = false;
        }
    }

    /**
     * Bounds may arrive swapped, and the lower bound is never below 1.0; for min 6, max 2 and
     * value 10, lower is 2, upper is 6, and the result is 6, while min 0.5 and max 0.8 force the
     * result to 1.0.
     */
    private double clamp(double value, double min, double max) {
        double lower = Math.max(1.0, Math.min(min, max));
        double upper = Math.max(lower, Math.max(min, max));
        return Math.max(lower, Math.min(upper, value));
    }
}
