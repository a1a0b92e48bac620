/*
 * Runs the NeoForge build through HostRun with scripted input, writing
 * config/cinematiczoom-client.toml first when a test needs other settings. The frames, taken in
 * script order, must show: easing to 70 x 0.30, wheel steps of 0.05 within bounds, 10 percent
 * bars, the crosshair effect, HUD and camera options held only while zooming, the sounds, the
 * other mod's key binding, the YAML copy of the settings, and the TOML's range correction.
 * frame(out, -1) picks the last frame printed.
 */
package com.normenia.cinematiczoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The NeoForge start as the host loads it: each feature typed as a player would, read off the frame.
 */
class NeoForgeStartTest {
    @TempDir Path dir;

    private String run(String commands, String... mods) throws Exception {
        return HostRun.run("neoforge", dir, commands, mods);
    }

    private void config(String toml) throws Exception {
        HostRun.write(dir, "config/cinematiczoom-client.toml", toml);
    }


    @Test
    void holdingTheKeyZoomsToTheBaseMultiplierAndAScreenEndsIt() throws Exception {
        // Frames: 1.5 s zoomed, 1.5 s released, 1.5 s zoomed again, and 1.5 s after chat opens
        // with C still held.
        String out = run("press C\nrun 1500\nrelease C\nrun 1500\npress C\nrun 1500\nscreen chat\nrun 1500\n");
        assertEquals(21.0, HostRun.fov(HostRun.frame(out, 1)), 1e-9, "70 x 0.30, snapped onto the target");
        assertEquals(70.0, HostRun.fov(HostRun.frame(out, 2)), 1e-9);
        assertEquals(21.0, HostRun.fov(HostRun.frame(out, 3)), 1e-9);
        assertEquals(70.0, HostRun.fov(HostRun.frame(out, 4)), 1e-9, "an open screen ends the zoom");
    }

    @Test
    void theWheelWhileHeldStepsTheZoomWithinItsBoundsAndIsOtherwiseLeftToTheGame() throws Exception {
        // With the default step of 0.05, three notches up from 0.1 would reach -0.05.
        config("baseZoomMultiplier = 0.1\nminZoomMultiplier = 0.05\n");
        String out = run("press C\nrun 600\nscroll 1\nscroll 1\nscroll 1\nrun 1200\nscroll -1\nrun 1200\nrelease C\nrun 200\nscroll 1\nrun 100\n");
        assertEquals(3.5, HostRun.fov(HostRun.frame(out, 2)), 1e-9, "0.10 - 3 x 0.05 stops at the minimum 0.05");
        assertTrue(HostRun.frame(out, 2).contains("scroll 1.0 cancelled by the mod"));
        // Frame 3 comes 1.2 s after one notch down.
        assertEquals(7.0, HostRun.fov(HostRun.frame(out, 3)), 1e-9, "one notch down: 0.05 + 0.05");
        assertTrue(HostRun.frame(out, 5).contains("moved the hotbar"), "with C up the wheel is the game's");

        // With the wheel turned off in the second start, a notch while zoomed still reaches the
        // game.
        config("mouseWheelEnabled = false\n");
        out = run("press C\nrun 300\nscroll 1\nrun 100\n");
        assertTrue(HostRun.frame(out, -1).contains("moved the hotbar"));
    }

    @Test
    void barsOfBarsPercentEaseInAndOut() throws Exception {
        // Frame 1 is only 60 ms in, so the bars have not reached full height yet.
        String out = run("press C\nrun 60\nrun 1500\nrelease C\nrun 1500\n");
        assertFalse(HostRun.frame(out, 1).contains("fill 0,0 to 427,24 "), "still easing in");
        assertTrue(HostRun.frame(out, 2).contains("fill 0,0 to 427,24 color FF000000"), "10% of 240");
        // The bottom bar starts at 240 - 24 = 216.
        assertTrue(HostRun.frame(out, 2).contains("fill 0,216 to 427,240 color FF000000"));
        assertFalse(HostRun.frame(out, 3).contains("fill"), "eased out");
    }

    @Test
    void theCrosshairLayerIsReplacedByTheGrowingFadingCrosshair() throws Exception {
        // With the HUD kept shown, the crosshair layer prints and its replacement by the mod can
        // be seen.
        config("autoHideHud = false\n");
        String out = run("press C\nrun 100\nrelease C\nrun 2000\n");
        String zooming = HostRun.frame(out, 1);
        assertTrue(zooming.contains("layer minecraft:crosshair cancelled by the mod"), zooming);
        HostRun.assertFadingCrosshair(zooming);
        assertTrue(HostRun.frame(out, 2).contains("vanilla crosshair"), "the plain one is back");
    }

    @Test
    void autoHideHudAndCinematicCameraHoldOnlyWhileZoomingAndGiveThePlayersValuesBack() throws Exception {
        config("autoCinematicCamera = true\n");
        // Frames: the zoom, its release, a second zoom after F1, and its release. Frame 3 comes
        // from the third run 300.
        String out = run("press C\nrun 300\nrelease C\nrun 100\nf1\npress C\nrun 300\nrelease C\nrun 100\n");
        String zooming = HostRun.frame(out, 1);
        assertTrue(zooming.contains("hideGui=true smoothCamera=true"), zooming);
        // The whole GUI is cancelled, yet the mod still draws its bars and its crosshair sprite.
        assertTrue(zooming.contains("gui cancelled by the mod") && zooming.contains("fill 0,0 to 427,"), zooming);
        assertFalse(zooming.contains("layer minecraft:hotbar"));
        assertTrue(zooming.contains("sprite minecraft:hud/crosshair"));
        assertTrue(HostRun.frame(out, 2).contains("hideGui=false smoothCamera=false"));
        // The player pressed F1 before the second zoom, so the release restores hideGui true
        // rather than false.
        assertTrue(HostRun.frame(out, 4).contains("hideGui=true smoothCamera=false"), "F1 was the player's own");
    }

    @Test
    void soundsPlayOnZoomStartWheelAndScreenshotWithTheirVolumesAndSwitches() throws Exception {
        config("zoomStartVolume = 0.5\n");
        // Frames follow the zoom start, two wheel moves 10 ms apart, and F2 while zoomed. The
        // first F2 comes before the zoom.
        String out = run("f2\npress C\nrun 200\nscroll 3\nscroll -1\nrun 10\nf2\nrun 10\n");
        assertFalse(HostRun.frame(out, 1).contains("take_result"), "F2 without zoom is silent");
        // 0.65 x 0.5 = 0.325, printed as 0.32.
        assertTrue(HostRun.frame(out, 1).contains("play minecraft:item.spyglass.use volume 0.32 pitch 1.00"), "0.65 x 0.5");
        assertTrue(HostRun.frame(out, 2).contains("play cinematiczoom:zoom_scroll volume 0.47 pitch 1.08"), "delta 3 upward");
        // The regex looks for the zoom scroll sound still playing at pitch 1.08 after the notch
        // down. The message gives the reason: a second sound within 32 ms is dropped.
        assertTrue(HostRun.frame(out, 2).matches("(?s).*playing cinematiczoom:zoom_scroll volume [\\d.]+ pitch 1.08.*"), "within 32 ms: dropped");
        assertTrue(HostRun.frame(out, 3).contains("play minecraft:ui.cartography_table.take_result volume 0.55 pitch 0.72"));
        assertTrue(HostRun.frame(out, 3).contains("play minecraft:ui.cartography_table.take_result volume 0.42 pitch 1.45"));

        // With all three sound switches off, no sound plays for the zoom start, the wheel or F2.
        config("zoomStartSound = false\nscrollSound = false\nscreenshotSound = false\n");
        out = run("press C\nrun 200\nscroll 1\nf2\nrun 100\n");
        assertFalse(out.contains("play "), out);
    }

    @Test
    void essentialsZoomKeyIsUnboundWhileDisableEssentialZoomIsOnAndGivenBackAfter() throws Exception {
        // Frames: a plain tick, an open chat screen, the screen closed, and 400 ms after the YAML
        // turns the option off.
        String out = run("run 100\nscreen chat\nrun 100\nscreen none\nrun 100\nedit config/cinematiczoom.yaml disableEssentialZoom false\nrun 400\n",
                "essential", "configuration");
        assertTrue(out.contains("Essential Zoom [C] in Essential"));
        assertTrue(HostRun.frame(out, 1).contains("Essential Zoom=none, Zoom=C"), HostRun.frame(out, 1));
        assertTrue(HostRun.frame(out, 2).contains("Essential Zoom=C, Zoom=C"), "a screen, where options are saved, holds the user's key");
        assertTrue(HostRun.frame(out, 3).contains("Essential Zoom=none, Zoom=C"), HostRun.frame(out, 3));
        assertTrue(HostRun.frame(out, 4).contains("Essential Zoom=C, Zoom=C"), HostRun.frame(out, 4));
    }

    @Test
    void configurationsYamlIsWrittenAndItsEditsReachTheConfigOnTheNextTick() throws Exception {
        // The YAML is written during the start. Raising barsPercent there to 20 doubles the top
        // bar from 24 to 48 pixels by the next frame.
        String out = run("press C\nrun 1200\nedit config/cinematiczoom.yaml barsPercent 20.0\nrun 1500\n", "configuration");
        assertTrue(Files.readString(dir.resolve("config/cinematiczoom.yaml")).contains("hideHudDuringZoom: true"));
        assertTrue(HostRun.frame(out, 1).contains("fill 0,0 to 427,24 "));
        assertTrue(HostRun.frame(out, 2).contains("fill 0,0 to 427,48 "), HostRun.frame(out, 2));
    }

    @Test
    void theTomlIsWrittenWithCommentsReadOnTheNextStartAndCorrectedWhenOutOfRange() throws Exception {
        // A first start with no TOML writes one holding every default and its comment.
        run("frame\n");
        Path toml = dir.resolve("config/cinematiczoom-client.toml");
        String written = Files.readString(toml);
        assertTrue(written.contains("baseZoomMultiplier = 0.3") && written.contains("#Multiplicador de zoom inicial al pulsar la tecla."), written);

        // The second start reads the edited file: no easing, a base of 0.5 and an out-of-range bar
        // share.
        Files.writeString(toml, written.replace("smoothMs = 200", "smoothMs = 0").replace("baseZoomMultiplier = 0.3", "baseZoomMultiplier = 0.5")
                .replace("barsPercent = 10.0", "barsPercent = 90.0"));
        String out = run("press C\nframe\nrun 100\n");
        assertEquals(35.0, HostRun.fov(HostRun.frame(out, 2)), 1e-9, "0.5 at once");
        // 40 is the upper bound for barsPercent, so 90 is corrected to it and the file is
        // rewritten with the corrected value.
        assertTrue(out.contains("Incorrect key barsPercent was corrected from 90.0 to 40.0"), out);
        assertTrue(Files.readString(toml).contains("barsPercent = 40.0"));
    }

    @Test
    void theZoomKeyIsRegisteredInItsOwnCategory() throws Exception {
        // An empty script still starts the game, which is enough to list the registered keys.
        assertTrue(run("").contains("  Zoom [C] in CinematicZoom\n"));
    }
}
