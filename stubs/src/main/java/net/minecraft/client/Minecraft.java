// Stand-in for the game client: the state the mod reads and sets (screen, level, player, options,
// GUI, sounds, window), ticked and drawn by the stand-in host's game loop.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Options options = new Options();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final ItemInHandRenderer itemInHandRenderer;
    public final MouseHandler mouseHandler;
    public Screen screen;
    public ClientLevel level = new ClientLevel();
    public LocalPlayer player = new LocalPlayer();
    /** Set by the loader that started the game: what its patches add to the game. */
    public LoaderHooks hooks = new LoaderHooks() { };

    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final List<String> frameLog = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    public Minecraft(Path gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        this.itemInHandRenderer = new ItemInHandRenderer();
        this.mouseHandler = new MouseHandler(this);
    }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }

    public Window getWindow() { return window; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public Overlay getOverlay() { return null; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, GuiGraphicsExtractor.WIDTH, GuiGraphicsExtractor.HEIGHT);
    }

    /** One game tick: the loader's client tick, then the sounds. */
    public void tick() {
        hooks.clientTick();
        soundManager.tick();
    }

    /** One frame: the game renderer draws the level (FOV, hand), the GUI and any screen. */
    public void frame(float partialTick) {
        frameLog.clear();
        itemInHandRenderer.drawn = false;
        gameRenderer.render(partialTick, System.nanoTime(), true);
    }

    /** Host: what the last frame drew. */
    public List<String> frameLog() { return frameLog; }

    /** Host: something the game did that the next printed frame reports. */
    public void log(String event) { events.add(event); }

    public List<String> drainEvents() {
        List<String> copy = new ArrayList<>(events);
        events.clear();
        return copy;
    }
}
