/*
 * Exercises the Forge build in two ways: through HostRun starts with "focus on" typed first, and
 * by calling ZoomEngine and SettingsScreen directly. Start tests may write
 * config/cinematiczoom-client.toml first, then read the FOV, fills, layers and sounds from the
 * printed frames in script order. The direct tests pin the engine's defaults: a 0.3 starting
 * multiplier, 0.05 per wheel notch within 0.05 to 1.0, 10 percent bars, and easing whose time step
 * counts at most 0.1 s.
 */
package com.normenia.cinematiczoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Forge start as the host loads it: each feature typed as a player would, read off the frame; then
 * the rules the features rest on, on the classes themselves.
 */
class ForgeStartTest {
    /** Opens the real GLFW window first: ClientEvents asks it for the focus on every tick. */
    private static final String WINDOW = "focus on\n";

    /**
     * A fresh game folder per test. Both starts in one test share it, so a TOML saved by the first
     * start is read by the second.
     */
    @TempDir Path dir;

    private String run(String commands, String... mods) throws Exception {
        // The focus command always goes first, so every script runs with the window focused until
        // it types focus off.
        return HostRun.run("forge", dir, WINDOW + commands, mods);
    }

    private void config(String toml) throws Exception {
        HostRun.write(dir, "config/cinematiczoom-client.toml", toml);
    }


    @Test
    void holdingTheKeyEasesTheFovBySmoothingSpeedToTheBaseMultiplierAndBack() throws Exception {
        // A slower speed than the engine's default of 10 leaves frame 1, 300 ms in, visibly
        // mid-ease.
        config("smoothingSpeed = 4.0\n");
        String out = run("press C\nrun 300\nrun 2500\nrelease C\nrun 2500\n");
        double easing = HostRun.fov(HostRun.frame(out, 1));
        assertTrue(easing > 30 && easing < 70, "at most 0.3 s at speed 4 leaves over a third of the way: " + easing);
        // 2.5 s more lets the easing snap exactly onto 70 x 0.30 = 21.
        assertEquals(21.0, HostRun.fov(HostRun.frame(out, 2)), 1e-9, "70 x 0.30, snapped onto the target");
        assertEquals(70.0, HostRun.fov(HostRun.frame(out, 3)), 1e-9);
    }

    @Test
    void aScreenTheWindowLosingFocusOrLeavingTheWorldDropsTheZoomAndGivesTheOptionsBack() throws Exception {
        // Seven frames: zoomed, with chat open, with the screen closed, unfocused, refocused,
        // after leaving, and after rejoining, all with C still held.
        String out = run("press C\nrun 1000\nscreen chat\nrun 100\nscreen none\nrun 1000\nfocus off\nrun 100\n"
                + "focus on\nrun 1000\nleave\nrun 100\njoin\nrun 100\n");
        assertTrue(HostRun.frame(out, 1).contains("hideGui=true"), HostRun.frame(out, 1));
        assertTrue(HostRun.frame(out, 2).contains("hideGui=false") && HostRun.frame(out, 2).contains("screen=Chat"));
        // Opening a screen drops the zoom, so 100 ms later the FOV is still easing back toward 70.
        assertTrue(HostRun.fov(HostRun.frame(out, 2)) > 30, "easing back out");
        assertEquals(21.0, HostRun.fov(HostRun.frame(out, 3)), 1e-9);
        String unfocused = HostRun.frame(out, 4);
        assertTrue(unfocused.contains("hideGui=false") && unfocused.contains("focused=false"), unfocused);
        assertTrue(HostRun.fov(unfocused) > 30);
        assertTrue(HostRun.frame(out, 5).contains("hideGui=true") && HostRun.frame(out, 5).contains("focused=true"));
        assertTrue(HostRun.frame(out, 6).contains("hideGui=false") && HostRun.frame(out, 6).contains("world=false"));
        assertTrue(HostRun.fov(HostRun.frame(out, 7)) > 30, "back in a world the zoom starts over from 70");
    }

    @Test
    void theWheelWhileHeldStepsByZoomSensitivityWithinMinAndMaxWithItsSound() throws Exception {
        // The base is 0.1, and each notch moves 0.02 within 0.05 to 0.2.
        config("baseZoomMultiplier = 0.1\nwheelStep = 0.02\nminZoomMultiplier = 0.05\nmaxZoomMultiplier = 0.2\n");
        String out = run("press C\nrun 1000\nscroll 1\nrun 100\nscroll 1\nscroll 1\nscroll 1\nrun 1500\n"
                + "scroll -1\nscroll -1\nscroll -1\nscroll -1\nscroll -1\nscroll -1\nscroll -1\nscroll -1\nrun 1500\nrelease C\nrun 100\nscroll 1\nrun 50\n");
        String first = HostRun.frame(out, 2);
        // Frame 2 follows the first notch, which the mod takes from the game and answers with its
        // scroll sound.
        assertTrue(first.contains("scroll 1.0 cancelled by the mod") && first.contains("play cinematiczoom:zoom_scroll volume"), first);
        assertEquals(3.5, HostRun.fov(HostRun.frame(out, 3)), 1e-9, "0.10 - 4 x 0.02 stops at the minimum 0.05");
        // 0.05 + 8 x 0.02 = 0.21 is cut to 0.2, a FOV of 70 x 0.2 = 14.
        assertEquals(14.0, HostRun.fov(HostRun.frame(out, 4)), 1e-9, "8 notches down stop at the maximum 0.2");
        assertTrue(HostRun.frame(out, 6).contains("moved the hotbar"), "with C up the wheel is the game's");
    }

    @Test
    void theModsLayerDrawsTheBarsAndTheGrowingFadingCrosshairWhileTheVanillaOneIsHidden() throws Exception {
        // Bars at 20 percent of 240 are 48 pixels tall, so the bottom bar starts at 192.
        config("autoHideHud = false\nbarsPercent = 20.0\n");
        String out = run("press C\nrun 100\nrun 1500\nrelease C\nrun 2500\n");
        String growing = HostRun.frame(out, 1);
        assertTrue(growing.contains("layer minecraft:crosshair hidden") && growing.contains("layer cinematiczoom:effects"), growing);
        HostRun.assertFadingCrosshair(growing);
        String zoomed = HostRun.frame(out, 2);
        assertTrue(zoomed.contains("fill 0,0 to 427,48 color FF000000") && zoomed.contains("fill 0,192 to 427,240 color FF000000"), zoomed);
        // The crosshair layer stays hidden after the effect fades, so no plain crosshair comes
        // back while zoomed.
        assertTrue(zoomed.contains("layer minecraft:crosshair hidden") && !zoomed.contains("sprite"), "faded out, still in its place");
        String after = HostRun.frame(out, 3);
        assertTrue(after.contains("vanilla crosshair") && !after.contains("fill") && !after.contains("sprite"), after);

        // With the bars off, no fill appears even after a full second zoomed.
        config("autoHideHud = false\nshowCinematicBars = false\n");
        assertFalse(run("press C\nrun 1000\n").contains("fill"));
    }

    @Test
    void hideHudOnZoomHidesTheHudRootButNotTheModsOverlayAndCinematicCameraIsGivenBack() throws Exception {
        // autoHideHud keeps its default here, so the HUD root is skipped while zooming.
        config("autoCinematicCamera = true\n");
        String out = run("press C\nrun 1000\nrelease C\nrun 100\n");
        String zooming = HostRun.frame(out, 1);
        assertTrue(zooming.contains("hideGui=true smoothCamera=true"), zooming);
        // 24 pixels is the default 10 percent of 240.
        assertTrue(zooming.contains("fill 0,0 to 427,24 color FF000000"), "drawn by ForgeHudRootMixin: " + zooming);
        assertFalse(zooming.contains("layer "), "the HUD root was skipped");
        String after = HostRun.frame(out, 2);
        assertTrue(after.contains("hideGui=false smoothCamera=false") && after.contains("layer minecraft:hotbar"), after);
    }

    @Test
    void theSpyglassPlaysOnZoomStartAndTheShutterOnF2OnlyWhileZooming() throws Exception {
        // Frames follow the zoom start, F2 while zoomed, the release, and F2 after the release.
        String out = run("press C\nrun 200\nf2\nrun 50\nrelease C\nrun 50\nf2\nrun 50\n");
        assertTrue(HostRun.frame(out, 1).contains("play minecraft:item.spyglass.use volume 0.65 pitch 1.00"));
        String shot = HostRun.frame(out, 2);
        assertTrue(shot.contains("play minecraft:ui.cartography_table.take_result volume 0.55 pitch 0.72")
                && shot.contains("play minecraft:ui.cartography_table.take_result volume 0.42 pitch 1.45"), shot);
        assertFalse(HostRun.frame(out, 4).contains("take_result"), "F2 without zoom is silent");
    }

    @Test
    void essentialsKeyIsUnboundUntilTheYamlTurnsDisableEssentialZoomOffAndTheYamlReachesTheConfig() throws Exception {
        // Five frames: in a world, after leaving, after rejoining, after the YAML edits, and 1.5 s
        // into a zoom.
        String out = run("run 100\nleave\nrun 100\njoin\nrun 100\nedit config/cinematiczoom.yaml disableEssentialZoom false\n"
                + "edit config/cinematiczoom.yaml baseZoomMultiplier 0.5\nrun 400\npress C\nrun 1500\n", "essential", "configuration");
        assertTrue(out.contains("Essential Zoom [C] in Essential"));
        assertTrue(HostRun.frame(out, 1).contains("Essential Zoom=none, Zoom=C"), HostRun.frame(out, 1));
        assertTrue(HostRun.frame(out, 2).contains("Essential Zoom=C, Zoom=C"), "leaving the world gives the key back");
        // Rejoining unbinds the other mod's key again while the option is still on.
        assertTrue(HostRun.frame(out, 3).contains("Essential Zoom=none, Zoom=C"), HostRun.frame(out, 3));
        // Once the YAML turns the option off, the key is given back.
        assertTrue(HostRun.frame(out, 4).contains("Essential Zoom=C, Zoom=C"), HostRun.frame(out, 4));
        assertEquals(35.0, HostRun.fov(HostRun.frame(out, 5)), 1e-9, "70 x 0.5 from the YAML");
    }

    @Test
    void theSettingsScreenTogglesSlidesPagesAndSavesForTheNextStart() throws Exception {
        // Slider 1 at its top end sets the wheel step to 0.5. Cinematic bars is toggled off on
        // page 2, and then the test pages back to page 1.
        String out = run("settings\nslide 1 1.0\nclick >\nclick Cinematic bars\nframe\nclick >\nclick <\nclick <\nframe\nclick Done\n");
        String page2 = HostRun.frame(out, 1);
        assertTrue(page2.contains("CinematicZoom  2/6") && page2.contains("Button [OFF] (Cinematic bars)"), page2);
        assertTrue(HostRun.frame(out, 2).contains("ValueSlider [0.500] (Zoom step per wheel notch)"), HostRun.frame(out, 2));
        // Done writes both changes to the TOML.
        String toml = Files.readString(dir.resolve("config/cinematiczoom-client.toml"));
        assertTrue(toml.contains("wheelStep = 0.5\n") && toml.contains("showCinematicBars = false"), toml);

        // The second start shows the saved step in the screen and draws no bars during the zoom.
        out = run("settings\nframe\nclose\npress C\nrun 1000\n");
        assertTrue(HostRun.frame(out, 1).contains("ValueSlider [0.500] (Zoom step per wheel notch)"));
        assertFalse(HostRun.frame(out, 2).contains("fill"), "no bars after the restart");
    }

    @Test
    void theEngineEasesAtMostOneTenthOfASecondPerStepAndSnapsOntoItsTargets() throws Exception {
        // A new engine is used directly, without a start, so only its default values apply.
        ZoomEngine engine = new ZoomEngine();
        engine.setZooming(true);
        assertEquals(0.3, engine.getTargetZoom());
        Thread.sleep(300);
        // Only 0.1 s of the 0.3 s counts, so the gap of 0.7 shrinks by exp(-10 x 0.1); the zoom is
        // about 0.3 + 0.2575 = 0.5575.
        assertEquals(0.3 + 0.7 * Math.exp(-1.0), engine.getZoom(), 1e-9, "a 0.3 s stall counts as 0.1 s at speed 10");
        // Each getZoom call advances the easing by at most 0.1 s. Twelve such steps shrink the gap
        // by about e^-12, which ends with the zoom snapped onto 0.3.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(110);
            engine.getZoom();
        }
        assertEquals(0.3, engine.getCurrentZoom(), 0.0, "exactly, not just close");
        assertEquals(10.0, engine.getCurrentBarsPercent(), 0.0);
        engine.setZooming(false);
        assertEquals(1.0, engine.getTargetZoom());
        // reset drops the zoom to 1.0 at once, with no easing.
        engine.reset();
        assertEquals(1.0, engine.getCurrentZoom());
        assertFalse(engine.isZoomActive());
    }

    @Test
    void aWheelStepCountsOnlyTheSignAndStaysWithinMinAndMax() {
        ZoomEngine engine = new ZoomEngine();
        engine.setZooming(true);
        // A positive delta zooms in by lowering the multiplier one step: 0.30 becomes 0.25.
        engine.adjustTargetZoom(1);
        assertEquals(0.25, engine.getTargetZoom(), 1e-9);
        engine.adjustTargetZoom(120);
        assertEquals(0.20, engine.getTargetZoom(), 1e-9, "a big notch is still one step");
        engine.adjustTargetZoom(-0.01);
        engine.adjustTargetZoom(0);
        assertEquals(0.25, engine.getTargetZoom(), 1e-9, "a tiny one too; none at all is nothing");
        // Ten more steps from 0.25 would reach -0.25, so the target stops at the minimum 0.05.
        for (int i = 0; i < 10; i++) engine.adjustTargetZoom(1);
        assertEquals(0.05, engine.getTargetZoom(), 1e-9);
        // Thirty steps out would pass 1.0, so the target stops at the maximum 1.0.
        for (int i = 0; i < 30; i++) engine.adjustTargetZoom(-1);
        assertEquals(1.0, engine.getTargetZoom(), 1e-9);
    }

    @Test
    void settingsPageByTheRowsTheHeightAllowsAndStayOnAPageThatExists() {
        Minecraft minecraft = new Minecraft(dir);
        SettingsScreen screen = new SettingsScreen(null);
        screen.init(minecraft, 427, 240);
        // At 240 pixels high a page holds 3 rows. Eighteen controls make 6 pages.
        assertEquals(List.of("Zoom step per wheel notch", "Smoothing speed", "Starting zoom multiplier"), controls(screen), "3 rows at 240");
        assertFalse(button(screen, "<").active);
        // Five clicks on > reach the last of the 6 pages.
        for (int i = 0; i < 5; i++) button(screen, ">").onClick();
        assertEquals(List.of("Screenshot volume", "Sound volume", "Disable Essential zoom"), controls(screen), "page 6 of 6");
        assertFalse(button(screen, ">").active);
        // At 300 pixels a page holds 4 rows, so 18 controls fit on 5 pages (4 x 4 + 2). Page 6 no
        // longer exists, and the screen shows page 5.
        screen.init(minecraft, 427, 300);
        assertEquals(List.of("Sound volume", "Disable Essential zoom"), controls(screen), "4 rows: page 5 is now the last");
        assertTrue(button(screen, "<").active);
        // Even at 100 pixels high the screen keeps one row per page.
        screen.init(minecraft, 427, 100);
        assertEquals(1, controls(screen).size(), "at least one row");
    }

    /**
     * Lists the tooltip text of each widget that has one. The expected lists leave out the < and >
     * buttons, so these names are the setting rows on the current page.
     */
    private static List<String> controls(SettingsScreen screen) {
        return screen.widgets().stream().filter(w -> w.getTooltip() != null).map(w -> w.getTooltip().message().getString()).toList();
    }

    /**
     * Finds the first widget whose label is exactly the given text and throws when there is none,
     * so a missing page button fails the test.
     */
    private static AbstractWidget button(SettingsScreen screen, String label) {
        return screen.widgets().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
