// Stand-in for the game's AbstractSoundInstance: the fields a sound sets.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final Identifier location;
    protected final SoundSource source;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected boolean looping;
    protected boolean relative;
    protected Attenuation attenuation = Attenuation.LINEAR;

    /**
     * The random is dropped here, while the game's sound instance keeps it in a field.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, Random random) {
        this.location = sound.location();
        this.source = source;
    }

    @Override public Identifier getLocation() { return location; }

    @Override public SoundSource getSource() { return source; }

    @Override public float getVolume() { return volume; }

    @Override public float getPitch() { return pitch; }
}
