// Stand-in for the game's SoundInstance: what a played sound reports to the sound manager.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    Identifier getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    static Random createUnseededRandom() {
        return new Random();
    }

    enum Attenuation { NONE, LINEAR }
}
