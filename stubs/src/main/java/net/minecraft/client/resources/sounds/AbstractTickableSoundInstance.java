// Stand-in for the game's AbstractTickableSoundInstance.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, Random random) {
        super(sound, source, random);
    }

    @Override public boolean isStopped() { return stopped; }

    /**
     * Unlike the game, stop here does not clear looping.
     */
    protected final void stop() { stopped = true; }
}
