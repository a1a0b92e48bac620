// Stand-in for the game's sound manager: records what plays (event, volume, pitch) and ticks
// tickable sounds; the sound device is not rebuilt. A sound of a mod's namespace plays only if
// that mod's assets/<namespace>/sounds.json names it and its files exist, as in the game.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
    private final List<String> played = new ArrayList<>();
    private final List<TickableSoundInstance> tickable = new ArrayList<>();
    /** Whether the mod's sounds.json defines a sound, read once per sound. */
    private final Map<Identifier, Boolean> defined = new HashMap<>();

    public void play(SoundInstance sound) {
        Identifier id = sound.getLocation();
        if (!"minecraft".equals(id.namespace()) && !defined.computeIfAbsent(id, SoundManager::isDefined)) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        played.add(describe("play", sound));
        if (sound instanceof TickableSoundInstance t) tickable.add(t);
    }

    public void tick() {
        for (Iterator<TickableSoundInstance> it = tickable.iterator(); it.hasNext(); ) {
            TickableSoundInstance sound = it.next();
            if (!sound.isStopped()) sound.tick();
            if (sound.isStopped()) it.remove();
        }
    }

    /** Host: the sounds played since the last call, and those still playing. */
    public List<String> drain() {
        List<String> lines = new ArrayList<>(played);
        played.clear();
        for (TickableSoundInstance sound : tickable) lines.add(describe("playing", sound));
        return lines;
    }

    private static String describe(String what, SoundInstance sound) {
        return String.format(Locale.ROOT, "%s %s volume %.2f pitch %.2f", what, sound.getLocation(), sound.getVolume(), sound.getPitch());
    }

    private static boolean isDefined(Identifier id) {
        ClassLoader loader = SoundManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("assets/" + id.namespace() + "/sounds.json")) {
            if (in == null) return false;
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!sounds.has(id.path())) return false;
            for (JsonElement entry : sounds.getAsJsonObject(id.path()).getAsJsonArray("sounds")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
                Identifier file = name.contains(":") ? new Identifier(name.substring(0, name.indexOf(':')), name.substring(name.indexOf(':') + 1)) : new Identifier(id.namespace(), name);
                if (loader.getResource("assets/" + file.namespace() + "/sounds/" + file.path() + ".ogg") == null) return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
