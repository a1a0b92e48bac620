/*
 * Plays client-side UI sounds for zooming: a spyglass cue when zoom starts, a two-layer shutter
 * for screenshots, and a pitch-varying scroll tick. Each volume is the global sound volume times a
 * per-sound volume from Config, and a sound plays only when its Config flag is on. Scroll sounds
 * are throttled by the time since the last accepted scroll. They share one looping tickable
 * instance, which is retriggered while it is alive and replaced once stopped. The instance fades
 * itself out and stops after a few ticks, and all this state is static and shared across calls.
 */
package com.normenia.cinematiczoom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class ZoomSounds {
    private static final SoundEvent SCROLL = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("cinematiczoom", "zoom_scroll"));
    private static long lastScrollNanos;
    /**
     * Holds the last scroll sound started, so later scrolls can reuse it while it is still
     * playing.
     */
    private static ScrollSoundInstance activeScrollSound;

    private ZoomSounds() {
    }

    public static void playZoomStart() {
        if (Config.ZOOM_START_SOUND.get()) {
            float volume = Config.SOUND_VOLUME.get().floatValue() * Config.ZOOM_START_VOLUME.get().floatValue();
            play(SoundEvents.SPYGLASS_USE, 1.0F, volume);
        }
    }

    public static void playScroll(double delta) {
        if (!Config.SCROLL_SOUND.get()) {
            return;
        }

        // Ignore scroll events that arrive too quickly after the previous one
        long now = System.nanoTime();
        // A first scroll counts as 180 ms elapsed, which gives a cadence of zero.
        long elapsedMs = lastScrollNanos == 0L ? 180L : (now - lastScrollNanos) / 1_000_000L;
        // Rejected events leave lastScrollNanos unchanged, so the 32 ms gap is measured from the
        // last accepted scroll.
        if (elapsedMs < 32L) {
            return;
        }
        lastScrollNanos = now;

        // Faster and stronger scrolling raises the pitch
        float cadence = clamp((180.0F - Math.min(180.0F, elapsedMs)) / 148.0F, 0.0F, 1.0F);
        float magnitude = clamp((float) Math.abs(delta) / 3.0F, 0.0F, 1.0F);
        // Example: 32 ms elapsed gives cadence (180-32)/148 = 1, and delta 3 gives magnitude 1.
        // Pitch is then 0.82+0.38+0.20+0.06 = 1.46, which is clamped to 1.45.
        float pitch = clamp(0.82F + (cadence * 0.38F) + (magnitude * 0.20F) + (delta > 0.0 ? 0.06F : -0.04F), 0.65F, 1.45F);
        // The scroll factor runs from 0.72*0.72 = 0.5184 at zero magnitude up to 0.72 at full
        // magnitude.
        float volume = Config.SOUND_VOLUME.get().floatValue() * Config.SCROLL_VOLUME.get().floatValue() * 0.72F * (0.72F + (magnitude * 0.28F));
        // Magnitude lies in [0,1], so the fade lasts 3 ticks below 0.5 and 4 ticks from 0.5 up.
        int fadeTicks = 3 + Math.round(magnitude);

        playScrollSlice(pitch, volume, fadeTicks);
    }

    public static void playCameraShutter() {
        if (!Config.SCREENSHOT_SOUND.get()) {
            return;
        }
        float volume = Config.SOUND_VOLUME.get().floatValue() * Config.SCREENSHOT_VOLUME.get().floatValue();
        playShutter(volume, 1.0F);
    }

    private static void playShutter(float volume, float pitchMultiplier) {
        // Two copies of the same sound, one low-pitched and louder, one high-pitched and quieter,
        // make up the shutter.
        play(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 0.72F * pitchMultiplier, volume * 0.85F);
        play(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 1.45F * pitchMultiplier, volume * 0.65F);
    }

    private static void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, clamp(volume, 0.0F, 1.0F)));
    }

    private static void playScrollSlice(float pitch, float volume, int fadeTicks) {
        Minecraft client = Minecraft.getInstance();
        // Reuse the still-playing scroll sound instead of starting a new one
        if (activeScrollSound != null && !activeScrollSound.isStopped()) {
            // Retriggering resets pitch, volume and the countdown, so a burst of scrolls extends
            // one sound instead of stacking new ones.
            activeScrollSound.retrigger(pitch, volume, fadeTicks);
        } else {
            activeScrollSound = new ScrollSoundInstance(pitch, volume, fadeTicks);
            client.getSoundManager().play(activeScrollSound);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static final class ScrollSoundInstance extends AbstractTickableSoundInstance {
        private float peakVolume;
        private int fadeTicks;
        private int ticksRemaining;

        private ScrollSoundInstance(float pitch, float volume, int fadeTicks) {
            super(SCROLL, SoundSource.MASTER, SoundInstance.createUnseededRandom());
            this.attenuation = Attenuation.NONE;
            this.relative = true;
            // Looping keeps the sound going until tick() stops it.
            this.looping = true;
            this.retrigger(pitch, volume, fadeTicks);
        }

        private void retrigger(float pitch, float volume, int fadeTicks) {
            this.pitch = pitch;
            this.peakVolume = clamp(volume, 0.0F, 1.0F);
            this.volume = this.peakVolume;
            // A floor of 2 guarantees at least one faded tick before stopping.
            this.fadeTicks = Math.max(2, fadeTicks);
            this.ticksRemaining = this.fadeTicks;
        }

        @Override
        public void tick() {
            // With fadeTicks 3, the first tick scales volume by 0.741, the second by 0.259, and
            // the third stops the sound.
            if (--this.ticksRemaining <= 0) {
                this.stop();
                return;
            }

            // Smoothstep fade-out over the remaining ticks
            float remaining = (float) this.ticksRemaining / this.fadeTicks;
            float fade = remaining * remaining * (3.0F - (2.0F * remaining));
            this.volume = this.peakVolume * fade;
        }
    }
}
