/*
 * Drives the Fabric build through HostRun. A test may first write config/cinematiczoom.json, then
 * types a command script and reads the printed frames in script order. In these scripts each run
 * or frame command prints one frame, so frame(out, n) picks the n-th such step, and the checks
 * read the FOV, bar fills, crosshair lines, sounds and key bindings from it. Some tests start
 * twice in the same folder, so the second start reads what the first one wrote. The last test
 * calls LegacyConfigMigration directly instead of going through a start.
 */
package com.normenia.cinematiczoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.normenia.cinematiczoom.config.LegacyConfigMigration;
import com.normenia.cinematiczoom.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Fabric start as the host loads it, its mixins applied: each feature typed as a player would,
 * read off the frame; then the rules the features rest on.
 */
class FabricStartTest {
    /**
     * JUnit gives each test a fresh directory to use as the game folder. Starts within one test
     * share it, so the settings file and migration marker that one start writes are what the next
     * start reads.
     */
    @TempDir Path dir;

    /**
     * Starts the Fabric build in dir with the extra mods named, feeds it the newline-separated
     * commands and returns everything it printed.
     */
    private String run(String commands, String... mods) throws Exception {
        return HostRun.run("fabric", dir, commands, mods);
    }

    /** config/cinematiczoom.json before the start; settings not named keep their defaults. */
    private void config(String json) throws Exception {
        // The braces turn a fragment such as "smoothMs": 0 into a whole JSON object, so only the
        // keys named are set.
        HostRun.write(dir, "config/cinematiczoom.json", "{" + json + "}");
    }

    private static String frame(String out, int n) {
        return HostRun.frame(out, n);
    }


    /** The top bar's height, or -1 when no bar was drawn. */
    private static int bar(String frame) {
        // The top bar is a fill from the origin across the full 427-pixel width, so the captured
        // lower edge is its height. The trailing space makes the match take the whole number.
        Matcher m = Pattern.compile("fill 0,0 to 427,(\\d+) ").matcher(frame);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    void holdingCDividesTheFovByTheEasedZoomAndReleaseBringsItBack() throws Exception {
        // Frame 1 is before the press, frames 2 and 3 come 100 and 800 ms into the hold, and
        // frames 4 and 5 come 100 and 800 ms after release.
        String out = run("frame\npress C\nrun 100\nrun 700\nrelease C\nrun 100\nrun 700\n");
        assertEquals(70.0, HostRun.fov(frame(out, 1)), 1e-9);
        double in = HostRun.fov(frame(out, 2));
        // Strictly between 70 and the zoomed 17.5 means the easing has begun but not finished.
        assertTrue(in > 17.6 && in < 70, "easing in: " + in);
        assertEquals(17.5, HostRun.fov(frame(out, 3)), 0.05, "70 / zoomMultiplier 4.0");
        double back = HostRun.fov(frame(out, 4));
        assertTrue(back > 17.6 && back < 69, "easing out by smoothMs: " + back);
        assertEquals(70.0, HostRun.fov(frame(out, 5)), 0.05);
    }

    @Test
    void theWheelWhileHeldMultipliesTheTargetWithTheScrollSoundAndKeepsTheScroll() throws Exception {
        // With smoothMs 0 the FOV reaches its target within the frame, so the effect of each notch
        // reads exactly.
        config("\"smoothMs\": 0");
        String out = run("press C\nrun 100\nscroll 1\nrun 100\nscroll -1\nscroll -1\nrun 100\nrelease C\nrun 100\nscroll 1\nrun 100\n");
        assertEquals(17.5, HostRun.fov(frame(out, 1)), 0.01);
        String up = frame(out, 2);
        // With the default step, one notch up turns the zoom 4.0 into 4.4, a FOV of about 15.91.
        assertEquals(70 / 4.4, HostRun.fov(up), 0.01, "4.0 x (1 + 0.1)");
        assertTrue(up.contains("play cinematiczoom:zoom_scroll"), up);
        assertFalse(up.contains("hotbar to slot"), "the game never sees the wheel");
        assertEquals(70 / (4.4 / 1.21), HostRun.fov(frame(out, 3)), 0.01, "two notches down divide by 1.1 twice");
        // Frame 5 follows a notch scrolled after C is released, so the game moves the hotbar
        // instead.
        assertTrue(frame(out, 5).contains("scroll 1.0 moved the hotbar"), "with C up the wheel is the game's");
    }

    @Test
    void barsEaseToTheAspectRatioOrBarHeightAlsoUnderF1() throws Exception {
        // Frames: 100 and 800 ms held, a frame after F1 hides the GUI, then 100 and 800 ms after
        // release.
        String out = run("press C\nrun 100\nrun 700\nf1\nframe\nrelease C\nrun 100\nrun 700\n");
        assertTrue(bar(frame(out, 1)) < 30, "easing in");
        // 427 / 2.39 is about 178.66, so each bar is about 30.67 tall and is drawn as 30.
        assertEquals(30, bar(frame(out, 2)), "(240 - 427 / 2.39) / 2");
        // The bottom bar mirrors the top one, running from y 210 to the 240-pixel edge in opaque
        // black.
        assertTrue(frame(out, 2).contains("fill 0,210 to 427,240 color FF000000"));
        String hidden = frame(out, 3);
        assertTrue(hidden.contains("hideGui=true") && !hidden.contains("layer"), hidden);
        assertEquals(30, bar(hidden), "drawn while F1 hides the GUI");
        assertTrue(bar(frame(out, 4)) > 0 && bar(frame(out, 4)) < 30, "easing out");
        assertEquals(-1, bar(frame(out, 5)));

        // Written after the first start, this file is read only by the second start, which turns
        // the aspect ratio off and uses the fixed height of 50.
        config("\"useAspectRatio\": false, \"barHeight\": 50, \"smoothMs\": 0");
        assertEquals(50, bar(frame(run("press C\nrun 100\n"), 1)), "a second start in this JVM still has the mixins");
    }

    @Test
    void theCrosshairEffectReplacesTheCrosshairWhileItShows() throws Exception {
        // Keeping the HUD shown lets the crosshair layer print, so the effect can be read off the
        // frame.
        config("\"hideHudDuringZoom\": false");
        String out = run("press C\nrun 100\nrun 700\nrelease C\nrun 100\nrun 700\n");
        // Captures the scale and alpha of the mod's sprite drawn inside the crosshair layer.
        Pattern sprite = Pattern.compile("layer minecraft:crosshair\\s+sprite minecraft:hud/crosshair 15x15 centre [\\d.,]+ scale ([\\d.]+) alpha ([\\d.]+)");
        assertTrue(sprite.matcher(frame(out, 1)).find() && !frame(out, 1).contains("vanilla crosshair"), frame(out, 1));
        // 800 ms into the hold the effect has ended, and no crosshair of either kind is drawn.
        assertFalse(frame(out, 2).contains("sprite") || frame(out, 2).contains("vanilla crosshair"), "grown and faded out");
        String back = frame(out, 3);
        assertTrue(sprite.matcher(back).find() && !back.contains("vanilla crosshair"), back);
        // 100 ms after release the effect plays again, with a scale between 1 and 2 and an alpha
        // close to 2 minus the scale.
        HostRun.assertFadingCrosshair(back);
        assertTrue(frame(out, 4).contains("vanilla crosshair"));
    }

    @Test
    void hudAndSmoothCameraAreAppliedWhileZoomingAndRestoredOnReleaseAndOnLeaving() throws Exception {
        config("\"smoothCamera\": true, \"smoothMs\": 0");
        // leave exits the world while C is still held, so frame 4 checks that leaving, not only
        // releasing, puts both options back.
        String out = run("press C\nrun 100\nrelease C\nrun 100\npress C\nrun 100\nleave\nrun 100\n");
        assertTrue(frame(out, 1).contains("smoothCamera=true hudHidden=true") && frame(out, 1).contains("hud hidden"));
        assertTrue(frame(out, 2).contains("smoothCamera=false hudHidden=false"));
        assertTrue(frame(out, 3).contains("smoothCamera=true hudHidden=true"));
        assertTrue(frame(out, 4).contains("smoothCamera=false hudHidden=false camera=first world=false"), frame(out, 4));
    }

    @Test
    void theHandIsNotDrawnWhileCIsHeld() throws Exception {
        String out = run("press C\nrun 100\nrelease C\nrun 100\n");
        assertTrue(frame(out, 1).contains("hand: not drawn"));
        assertTrue(frame(out, 2).contains("hand: drawn"));
    }

    @Test
    void theSpyglassPlaysOnStartAndTheShutterOnF2WhileZooming() throws Exception {
        // Frame 1 is F2 without zoom, frame 2 is the zoom start, and frame 3 is F2 while zoomed.
        String out = run("f2\nframe\npress C\nrun 100\nf2\nframe\n");
        assertFalse(frame(out, 1).contains("play"), "no shutter without zoom");
        assertTrue(frame(out, 2).contains("play minecraft:item.spyglass.use volume 0.65 pitch 1.00"));
        String shot = frame(out, 3);
        // The shutter is two sounds, a low-pitched one at 0.72 and a quieter high-pitched one at
        // 1.45.
        assertTrue(shot.contains("take_result volume 0.55 pitch 0.72") && shot.contains("take_result volume 0.42 pitch 1.45"), shot);
    }

    @Test
    void essentialsZoomKeyIsUnboundAndRestoredWhenDisableEssentialZoomGoesOff() throws Exception {
        // The "essential" mod registers its own zoom key on C. Frames 1 to 6 follow a plain tick,
        // an open chat screen, a closed screen, leaving, rejoining and saving the settings.
        String out = run("run 100\nscreen chat\nrun 100\nscreen none\nrun 100\nleave\nrun 100\njoin\nrun 100\n"
                + "settings\nclick disableEssentialZoom: true\nclick Save & Quit\nrun 100\n", "essential");
        assertTrue(out.contains("Essential Zoom [C] in Essential"));
        // Frames 1, 3 and 5 are in a world with no screen open, and each must show the other mod's
        // key unbound.
        for (int n = 1; n <= 5; n += 2) assertTrue(frame(out, n).contains("Essential Zoom=none, Zoom=C"), frame(out, n));
        assertTrue(frame(out, 2).contains("Essential Zoom=C, Zoom=C"), "a screen, where options are saved, holds the user's key");
        assertTrue(frame(out, 4).contains("Essential Zoom=C, Zoom=C"), "leaving the world gives the key back");
        // The clicked button read true, so clicking turned disableEssentialZoom off; after Save &
        // Quit the key stays on C.
        assertTrue(frame(out, 6).contains("Essential Zoom=C, Zoom=C"), frame(out, 6));
    }

    @Test
    void withConfigurationItsYamlIsCopiedEveryTickAndItsScreenOffered() throws Exception {
        // With the "configuration" mod the settings also live in a YAML file. The two edits 50 ms
        // into the start are copied into the config within the next 300 ms, before C is pressed.
        String out = run("run 50\nedit config/cinematiczoom.yaml zoomMultiplier 2.0\nedit config/cinematiczoom.yaml smoothMs 0\nrun 300\n"
                + "press C\nrun 100\nrelease C\nsettings\nframe\n", "configuration");
        // 70 / 2.0 from the edited zoomMultiplier, with no easing left because smoothMs is 0.
        assertEquals(35.0, HostRun.fov(frame(out, 3)), 1e-9);
        String screen = frame(out, 4);
        assertTrue(screen.contains("screen \"CinematicZoom\"") && screen.contains("[zoomMultiplier: 2.0]") && screen.contains("Button [Done]"), screen);
    }

    @Test
    void withoutConfigurationClothIsOfferedAndTheLegacyYamlImportedOnce() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // An old-format YAML present before the first start, with no marker file yet, is what
        // triggers the import.
        Files.writeString(dir.resolve("config/cinematiczoom.yaml"), "zoomMultiplier: 2.0\nsmoothMs: 0\n");
        String out = run("settings\nframe\nclose\npress C\nrun 100\n");
        assertTrue(out.contains("imported 2 entries"), out);
        assertTrue(frame(out, 1).contains("screen \"Cloth Config: ModConfig\"") && frame(out, 1).contains("zoomMultiplier: 2.0"));
        assertEquals(35.0, HostRun.fov(frame(out, 2)), 1e-9);
        // The marker file is what the next start checks to skip the import.
        assertTrue(Files.exists(dir.resolve("config/cinematiczoom-config-migrated")));

        // A later YAML edit is ignored once the marker exists, so the JSON's 2.0 still gives 35.
        Files.writeString(dir.resolve("config/cinematiczoom.yaml"), "zoomMultiplier: 3.0\n");
        out = run("press C\nrun 100\n");
        assertFalse(out.contains("imported"));
        assertEquals(35.0, HostRun.fov(frame(out, 1)), 1e-9, "imported once only");
    }

    @Test
    void pingWheelsOverlayIsHiddenWhileZooming() throws Exception {
        // The "pingwheel" mod draws an overlay that must vanish only in frame 2, while C is held.
        String out = run("run 100\npress C\nrun 100\nrelease C\nrun 100\n", "pingwheel");
        assertTrue(frame(out, 1).contains("pingwheel overlay"));
        assertFalse(frame(out, 2).contains("pingwheel overlay"));
        assertTrue(frame(out, 3).contains("pingwheel overlay"));
    }

    @Test
    void theSettingsFileIsWrittenOnFirstStartAndReadOnTheNext() throws Exception {
        // The first start writes the settings file, and these edits change two of its values. The
        // second start must read them, giving 70 / 2.0.
        run("run 50\nedit config/cinematiczoom.json \"zoomMultiplier\" 2.0,\nedit config/cinematiczoom.json \"smoothMs\" 0,\n");
        String out = run("press C\nrun 100\n");
        assertEquals(35.0, HostRun.fov(frame(out, 1)), 1e-9);
    }

    @Test
    void theWheelStepIsMultiplicativeWithinBoundsInEitherOrderNeverBelowOne() throws Exception {
        // The bounds are given reversed (6 above 3) and the sensitivity is above the cap, so both
        // the ordering and the cap are exercised.
        config("\"smoothMs\": 0, \"minZoom\": 6, \"maxZoom\": 3, \"scrollSensitivity\": 0.9, \"zoomMultiplier\": 10");
        String out = run("press C\nrun 100\nscroll -1\nrun 100\nscroll -3\nrun 100\nscroll 1\nrun 100\nscroll 5\nrun 100\n");
        assertEquals(70 / 6.0, HostRun.fov(frame(out, 1)), 0.01, "10 within 3..6");
        // A sensitivity of 0.9 is capped to a step factor of 1.5, so one notch down from 6 gives
        // 4.
        assertEquals(70 / 4.0, HostRun.fov(frame(out, 2)), 0.01, "the step is capped at 0.5: 6 / 1.5");
        assertEquals(70 / 3.0, HostRun.fov(frame(out, 3)), 0.01, "4 / 1.5^3 stops at 3");
        // One notch up from 3 gives 3 x 1.5 = 4.5.
        assertEquals(70 / 4.5, HostRun.fov(frame(out, 4)), 0.01);
        assertEquals(70 / 6.0, HostRun.fov(frame(out, 5)), 0.01, "4.5 x 1.5^5 stops at 6");

        // A multiplier of 0.8 would widen the view, so the zoom is held at 1, which is the
        // unchanged 70.
        config("\"smoothMs\": 0, \"minZoom\": 0.5, \"maxZoom\": 3, \"zoomMultiplier\": 0.8");
        out = run("press C\nrun 100\nscroll 1\nrun 100\n");
        assertEquals(70.0, HostRun.fov(frame(out, 1)), 0.01, "never below 1");
        // The notch steps from the effective zoom of 1, not from 0.8: 1 x 1.1 gives a FOV of about
        // 63.6.
        assertEquals(70 / 1.1, HostRun.fov(frame(out, 2)), 0.01);
    }

    @Test
    void theBarHeightFollowsTheAspectRatioWithinZeroAndHalfTheScreen() throws Exception {
        String edit = "edit config/cinematiczoom.yaml ";
        // Frames 3 to 6 follow the ratio 2.39 (the default), the ratio 4.0, the ratio 1.5, and
        // then a fixed height of 200 with the ratio off.
        String out = run("run 50\n" + edit + "smoothMs 0\nrun 300\npress C\nrun 100\n" + edit + "targetAspectRatio 4.0\nrun 300\n"
                + edit + "targetAspectRatio 1.5\nrun 300\n" + edit + "useAspectRatio false\n" + edit + "barHeight 200\nrun 300\n", "configuration");
        assertEquals(30, bar(frame(out, 3)), "(240 - 427 / 2.39) / 2");
        // 427 / 4 is 106.75, so each bar is about 66.6 tall and is drawn as 66.
        assertEquals(66, bar(frame(out, 4)), "(240 - 427 / 4) / 2");
        // 427 / 1.5 is about 284.7, taller than the 240-pixel screen, so the height would be
        // negative and is held at 0.
        assertEquals(0, bar(frame(out, 5)), "a ratio narrower than the screen gives no bars");
        // A fixed height of 200 is cut to 120, half of 240.
        assertEquals(120, bar(frame(out, 6)), "at most half the screen");
    }

    @Test
    void theLegacyImportTakesKnownFieldsAndSkipsUnknownOrMalformedLines() throws Exception {
        // Points the loader at dir with no other mods. The YAML, JSON and marker are all expected
        // directly under dir.
        FabricLoader.set(Set.of(), dir);
        // Registers the config so that the migration has a holder to write into and the test can
        // read back from.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        // A comment, a key with spaces before the colon, a non-boolean, an unknown key, a bad
        // number, a line with no colon and one with an empty key.
        Files.writeString(dir.resolve("cinematiczoom.yaml"), "# old\nzoomMultiplier: 2.5\nsmoothMs : 90\ncinematicBars: yes\n"
                + "noSuchSetting: 3\nmaxZoom: lots\nno colon\n: 7\nzoomSpeed: 3\n");
        LegacyConfigMigration.migrateIfPresent();
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        assertEquals(2.5f, config.zoomMultiplier);
        assertEquals(90, config.smoothMs);
        assertFalse(config.cinematicBars, "anything but true is false");
        assertEquals(50f, config.maxZoom, "a malformed number keeps the default");
        assertEquals(3f, config.zoomSpeed, "the hidden legacy field is imported too");
        // The imported values are saved to the JSON, not only held in memory.
        assertTrue(Files.readString(dir.resolve("cinematiczoom.json")).contains("\"smoothMs\": 90"));
        assertTrue(Files.exists(dir.resolve("cinematiczoom-config-migrated")));
    }
}
