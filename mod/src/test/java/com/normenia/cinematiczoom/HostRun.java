package com.normenia.cinematiczoom;

import host.Launcher;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the game in the stand-in host as the README's command does, types the commands and
 * returns everything it printed (frames and log lines).
 */
final class HostRun {
    private HostRun() {
    }

    static String run(String loader, Path gameDir, String commands, String... otherMods) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(captured, true, StandardCharsets.UTF_8);
        System.setOut(out);
        try {
            Launcher.run(loader, gameDir, Set.of(otherMods), new BufferedReader(new StringReader(commands)), out);
        } finally {
            System.setOut(console);
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }

    /** The n-th printed frame, counting from 1; a negative n counts from the end. */
    static String frame(String output, int n) {
        String[] frames = output.split("(?m)^(?=== frame)");
        return frames[n > 0 ? n : frames.length + n];
    }

    /** The FOV a printed frame shows. */
    static double fov(String frame) {
        Matcher m = Pattern.compile("fov: ([\\d.]+)").matcher(frame);
        if (!m.find()) throw new AssertionError("no FOV in " + frame);
        return Double.parseDouble(m.group(1));
    }

    /**
     * Checks that the frame draws the crosshair sprite part-way through its effect: grown past 1
     * but short of 2, its alpha falling as its scale grows.
     */
    static void assertFadingCrosshair(String frame) {
        Matcher m = Pattern.compile("sprite minecraft:hud/crosshair 15x15 centre [\\d.,]+ scale ([\\d.]+) alpha ([\\d.]+)").matcher(frame);
        if (!m.find()) throw new AssertionError("no crosshair sprite in " + frame);
        double scale = Double.parseDouble(m.group(1));
        if (!(scale > 1.0 && scale < 2.0)) throw new AssertionError("scale " + scale + " in " + frame);
        double alpha = Double.parseDouble(m.group(2));
        if (Math.abs(2.0 - scale - alpha) > 0.011) throw new AssertionError("alpha " + alpha + " does not fall as scale " + scale + " grows");
    }

    /** Writes a file under the game folder before a start, as a player's earlier edit. */
    static void write(Path gameDir, String file, String text) throws Exception {
        Path path = gameDir.resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }
}
