// Stand-in host: the game loop driven by typed commands, one a line:
//   press C / release C       a key down or up (by name or GLFW code)
//   scroll 1                  the mouse wheel (positive is up)
//   run 400                   ticks every 50 ms and frames every 16 ms for 400 ms, then the frame
//   frame                     one frame now, printed
//   camera first|third        the camera type
//   f1 / f2                   hide the GUI / take a screenshot (F2 down for one tick)
//   screen chat|none          open the chat screen / close any screen
//   focus off|on              another window takes the focus / this one takes it back
//   leave / join              leave the world / join one
//   settings                  the mod's settings screen as the loader offers it
//   click <label>             a button by its text or tooltip; slide <n> <0..1> the n-th slider
//   close                     close the screen as its Done/Escape does
//   edit <file> <key> <value> change a line of a file under the game folder, as a player would
// Lines starting with # are comments.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class Commands {
    private static final long TICK_NANOS = 50_000_000L;
    private static final long FRAME_NANOS = 16_000_000L;

    private final Minecraft minecraft;
    private final PrintStream out;
    private final List<String> held = new ArrayList<>();
    private final long start = System.nanoTime();
    private long nextTick = System.nanoTime();

    public Commands(Minecraft minecraft, PrintStream out) {
        this.minecraft = minecraft;
        this.out = out;
    }

    public static String label(KeyMapping mapping) {
        return Language.getInstance().getOrDefault(mapping.getName());
    }

    public void runAll(BufferedReader in) throws IOException, InterruptedException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                run(line);
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }

    public void run(String line) throws IOException, InterruptedException {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "press" -> key(words[1], true);
            case "release" -> key(words[1], false);
            case "scroll" -> minecraft.mouseHandler.onScroll(0L, 0.0, Double.parseDouble(words[1]));
            case "run" -> loop(Long.parseLong(words[1]) * 1_000_000L);
            case "frame" -> {
                minecraft.frame(1.0F);
                print();
            }
            case "camera" -> minecraft.options.cameraType = words[1].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK;
            // Unlike pressing F1 in the game, this flips hideGui directly, with no key event, so
            // no key mapping sees F1 go down.
            case "f1" -> minecraft.options.hideGui = !minecraft.options.hideGui;
            case "f2" -> {
                key("F2", true);
                minecraft.tick();
                // The game writes an image file for F2; this only logs a line, after one tick with
                // F2 held so that mappings see it down.
                minecraft.log("screenshot taken");
                key("F2", false);
            }
            // The game's chat screen has a text box; this opens an empty anonymous Screen that is
            // only titled Chat.
            case "screen" -> minecraft.setScreen(words[1].equals("none") ? null : new Screen(Component.literal("Chat")) { });
            case "focus" -> minecraft.getWindow().setFocused(words[1].equals("on"));
            case "leave" -> {
                // Leaving a world in the game disconnects and resets far more; here only level and
                // player become null, so code that checks either one sees the world gone.
                minecraft.level = null;
                minecraft.player = null;
            }
            case "join" -> {
                minecraft.level = new ClientLevel();
                minecraft.player = new LocalPlayer();
            }
            case "settings" -> {
                Screen settings = minecraft.hooks.settingsScreen(minecraft.screen);
                if (settings == null) out.println("the mod offers no settings screen here");
                else minecraft.setScreen(settings);
            }
            case "click" -> widget(rest).onClick();
            case "slide" -> slider(Integer.parseInt(words[1])).slideTo(Double.parseDouble(words[2]));
            case "close" -> {
                if (minecraft.screen != null) minecraft.screen.onClose();
            }
            case "edit" -> edit(words[1], words[2], String.join(" ", java.util.Arrays.copyOfRange(words, 3, words.length)));
            default -> out.println("unknown command: " + words[0]);
        }
    }

    private void key(String name, boolean down) {
        InputConstants.Key key = InputConstants.parse(name);
        if (down && !held.contains(key.getName())) held.add(key.getName());
        if (!down) held.remove(key.getName());
        KeyMapping.set(key, down);
    }

    /** Real time: the mod eases by the clock. */
    private void loop(long nanos) throws InterruptedException {
        long end = System.nanoTime() + nanos;
        nextTick = Math.max(nextTick, System.nanoTime());
        while (System.nanoTime() < end) {
            long now = System.nanoTime();
            // The game runs at most 10 catch-up ticks before a frame; this loop runs every tick
            // that is due, however far behind it has fallen.
            while (now >= nextTick) {
                minecraft.tick();
                nextTick += TICK_NANOS;
            }
            minecraft.frame((float) (now - (nextTick - TICK_NANOS)) / TICK_NANOS);
            long sleep = Math.min(FRAME_NANOS, end - System.nanoTime());
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        print();
    }

    private AbstractWidget widget(String label) {
        for (AbstractWidget widget : screen().widgets()) {
            if (widget.getMessage().getString().equalsIgnoreCase(label)
                    || widget.getTooltip() != null && widget.getTooltip().message().getString().equalsIgnoreCase(label)) return widget;
        }
        throw new IllegalArgumentException("no widget \"" + label + "\" on the screen");
    }

    private AbstractSliderButton slider(int n) {
        List<AbstractSliderButton> sliders = screen().widgets().stream()
                .filter(AbstractSliderButton.class::isInstance).map(AbstractSliderButton.class::cast).toList();
        if (n < 1 || n > sliders.size()) throw new IllegalArgumentException("no slider " + n + " on the screen");
        return sliders.get(n - 1);
    }

    private Screen screen() {
        if (minecraft.screen == null) throw new IllegalStateException("no screen is open");
        return minecraft.screen;
    }

    /** Sets "key = value" (TOML) or "key: value" (YAML) in a file under the game folder. */
    private void edit(String file, String key, String value) throws IOException {
        Path path = minecraft.gameDirectory.resolve(file);
        List<String> lines = new ArrayList<>(Files.readAllLines(path, StandardCharsets.UTF_8));
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            String trimmed = lines.get(i).trim();
            if (trimmed.matches(java.util.regex.Pattern.quote(key) + "\\s*[=:].*")) {
                String indent = lines.get(i).substring(0, lines.get(i).indexOf(trimmed));
                lines.set(i, indent + key + (trimmed.substring(key.length()).trim().startsWith(":") ? ": " : " = ") + value);
                found = true;
            }
        }
        if (!found) throw new IllegalArgumentException("no " + key + " in " + file);
        Files.write(path, lines, StandardCharsets.UTF_8);
        out.println("edited " + file + ": " + key + " -> " + value);
    }

    private void print() {
        var options = minecraft.options;
        out.printf(Locale.ROOT, "== frame at %d ms ==%n", (System.nanoTime() - start) / 1_000_000L);
        out.printf(Locale.ROOT, "fov: %.2f%n", minecraft.gameRenderer.lastFov);
        out.println("hand: " + (minecraft.itemInHandRenderer.drawn ? "drawn" : "not drawn"));
        out.println("options: hideGui=" + options.hideGui + " smoothCamera=" + options.smoothCamera
                + " hudHidden=" + minecraft.gui.hud.isHidden() + " camera=" + (options.getCameraType().isFirstPerson() ? "first" : "third")
                + " world=" + (minecraft.level != null) + " screen=" + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString())
                + (minecraft.getWindow().isCreated() ? " focused=" + (GLFW.glfwGetWindowAttrib(minecraft.getWindow().handle(), GLFW.GLFW_FOCUSED) != 0) : ""));
        out.println("keys held: " + (held.isEmpty() ? "none" : String.join(" ", held)) + " | mappings down: "
                + java.util.Arrays.stream(options.keyMappings).filter(KeyMapping::isDown).map(Commands::label).collect(Collectors.joining(", ")));
        out.println("bindings: " + java.util.Arrays.stream(options.keyMappings)
                .map(m -> label(m) + "=" + m.getKey().getName()).collect(Collectors.joining(", ")));
        out.println("drawn:");
        minecraft.frameLog().forEach(l -> out.println("  " + l));
        out.println("sounds:");
        minecraft.getSoundManager().drain().forEach(l -> out.println("  " + l));
        out.println("events:");
        minecraft.drainEvents().forEach(l -> out.println("  " + l));
        out.flush();
    }
}
