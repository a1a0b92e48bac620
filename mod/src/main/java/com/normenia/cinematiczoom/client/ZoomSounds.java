/*
 * Plays the mod's UI sounds, each gated by its own config toggle and scaled by the master
 * soundVolume, with config read fresh on every call. Zoom start and the screenshot shutter are
 * one-shot UI sounds. Scroll feedback reuses one looping tickable instance. A scroll during
 * playback retriggers that instance rather than starting another, with pitch and volume derived
 * from how fast and how far the user scrolls.
 */
package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.config.ModConfig;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class ZoomSounds {

    private static final SoundEvent SCROLL =
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("cinematiczoom", "zoom_scroll"));

    private static long lastScrollNanos;
    private static ScrollSoundInstance activeScrollSound;

    private ZoomSounds() {
    }

    public static void playZoomStart() {
        ModConfig config = config();
        if (config.zoomStartSound) {
            play(SoundEvents.SPYGLASS_USE, 1.0F, config.soundVolume * config.zoomStartVolume);
        }
    }

    public static void playScroll(double delta) {
        ModConfig config = config();
        if (!config.scrollSound) {
            return;
        }

        long now = System.nanoTime();
        // The first scroll is treated as 180 ms since the previous one, which gives zero velocity;
        // scrolls under 32 ms apart are dropped without updating the timestamp, so the next gap is
        // measured from the last accepted scroll.
        long sinceMs = lastScrollNanos == 0L ? 180L : (now - lastScrollNanos) / 1_000_000L;
        if (sinceMs < 32L) {
            return;
        }
        lastScrollNanos = now;

        // Faster scrolling raises velocity: 100 ms gives (180-100)/148 = 0.54, 32 ms gives 1.0,
        // and 180 ms or more gives 0.
        float velocity = clamp((180.0F - Math.min(180.0F, sinceMs)) / 148.0F, 0.0F, 1.0F);
        float strength = clamp((float) Math.abs(delta) / 3.0F, 0.0F, 1.0F);
        float directionTone = delta > 0.0 ? 0.06F : -0.04F;
        // For example, delta 1 at 100 ms gives strength 0.33 and pitch 0.82 + 0.205 + 0.067 + 0.06
        // = 1.15, within the 0.65 to 1.45 clamp.
        float pitch = clamp(0.82F + velocity * 0.38F + strength * 0.20F + directionTone, 0.65F, 1.45F);
        float volume = config.soundVolume * config.scrollVolume * 0.72F * (0.72F + strength * 0.28F);
        // Strength lies in 0 to 1, so the release is 3 or 4 ticks.
        int releaseTicks = 3 + Math.round(strength);
        playScrollSlice(pitch, volume, releaseTicks);
    }

    public static void playCameraShutter() {
        ModConfig config = config();
        if (!config.screenshotSound) {
            return;
        }

        playShutter(config.soundVolume * config.screenshotVolume, 1.0F);
    }

    private static void playShutter(float volume, float pitchMultiplier) {
        // Two layers of the same sound at low and high pitch, the higher one quieter.
        play(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 0.72F * pitchMultiplier, volume * 0.85F);
        play(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 1.45F * pitchMultiplier, volume * 0.65F);
    }

    private static void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, pitch, clamp(volume, 0.0F, 1.0F)));
    }

    private static void playScrollSlice(float pitch, float volume, int releaseTicks) {
        Minecraft client = Minecraft.getInstance();
        // A slice still playing has its envelope reset instead of being stopped, so rapid
        // scrolling sounds continuous.
        if (activeScrollSound != null && !activeScrollSound.isStopped()) {
            activeScrollSound.retrigger(pitch, volume, releaseTicks);
            return;
        }

        activeScrollSound = new ScrollSoundInstance(pitch, volume, releaseTicks);
        client.getSoundManager().play(activeScrollSound);
    }

    private static final class ScrollSoundInstance extends AbstractTickableSoundInstance {
        private float peakVolume;
        private int fadeTicks;
        private int ticksRemaining;

        private ScrollSoundInstance(float pitch, float volume, int releaseTicks) {
            super(SCROLL, SoundSource.MASTER, SoundInstance.createUnseededRandom());
            this.attenuation = Attenuation.NONE;
            this.relative = true;
            // Looping keeps the sound alive until tick stops it, and with no attenuation and a
            // relative position it plays at the listener whatever the player's position.
            this.looping = true;
            retrigger(pitch, volume, releaseTicks);
        }

        private void retrigger(float pitch, float volume, int releaseTicks) {
            this.pitch = pitch;
            this.peakVolume = clamp(volume, 0.0F, 1.0F);
            this.volume = peakVolume;
            // At least 2 ticks, so the fade in tick never divides by zero.
            this.fadeTicks = Math.max(2, releaseTicks);
            this.ticksRemaining = fadeTicks;
        }

        @Override
        public void tick() {
            // Counting down with fadeTicks 4 gives t of 0.75, 0.5 and 0.25, and smoothstep volume
            // factors of 0.84, 0.5 and 0.16; the sound stops when the count reaches 0.
            if (--ticksRemaining <= 0) {
                stop();
                return;
            }

            float t = (float) ticksRemaining / fadeTicks;
            float ease = t * t * (3.0F - 2.0F * t);
            this.volume = peakVolume * ease;
        }
    }

    private static ModConfig config() {
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
