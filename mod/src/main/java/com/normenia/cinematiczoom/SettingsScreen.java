/*
 * Paged settings screen built from a fixed list of entries, each bound to a Forge config value.
 * Boolean entries become on/off buttons, and numeric ones become sliders mapped linearly onto
 * their min..max range. init derives rows per page from the screen height, clamps the current
 * page, and lays out that page's controls plus previous, next and done buttons. Paging changes the
 * page and rebuilds the widgets. Labels are drawn above each control during rendering. Edits write
 * straight into the config values, and the spec is saved when the screen closes or is removed.
 */
package com.normenia.cinematiczoom;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class SettingsScreen extends Screen {
    private final Screen parent;
    /**
     * page is zero-based. rows and controlWidth are recomputed in init and reused when rendering
     * labels, so rendering relies on init having run first.
     */
    private int page, rows, controlWidth;

    /**
     * min and max define the slider range only. Toggles carry 0 and 1, but buttons never read
     * them. The label's translation key is built from key.
     */
    private record Setting(String key, ForgeConfigSpec.ConfigValue<?> value,
                           double min, double max) {
        Component label() { return Component.translatable("config.cinematiczoom.option." + key); }
    }

    private static Setting number(String key, ForgeConfigSpec.DoubleValue v,
                                  double min, double max) {
        return new Setting(key, v, min, max);
    }

    private static Setting toggle(String key, ForgeConfigSpec.BooleanValue v) {
        return new Setting(key, v, 0, 1);
    }

    /**
     * List order is paging order. These ranges bound the sliders and set how the slider position
     * maps onto the stored value.
     */
    private final List<Setting> settings = List.of(
            number("zoomSensitivity", Config.CLIENT.zoomSensitivity, 0.01, 0.5),
            number("smoothingSpeed", Config.CLIENT.smoothingSpeed, 1, 50),
            number("baseZoomMultiplier", Config.CLIENT.baseZoomMultiplier, 0.01, 1),
            number("minZoomMultiplier", Config.CLIENT.minZoomMultiplier, 0.01, 1),
            number("maxZoomMultiplier", Config.CLIENT.maxZoomMultiplier, 0.1, 1),
            toggle("showCinematicBars", Config.CLIENT.showCinematicBars),
            number("barsPercent", Config.CLIENT.barsPercent, 0, 40),
            toggle("hideHudOnZoom", Config.CLIENT.hideHudOnZoom),
            toggle("enableCinematicCamera", Config.CLIENT.enableCinematicCamera),
            toggle("crosshairEffect", Config.CLIENT.crosshairEffect),
            toggle("zoomStartSound", Config.CLIENT.zoomStartSound),
            number("zoomStartVolume", Config.CLIENT.zoomStartVolume, 0, 1),
            toggle("scrollSound", Config.CLIENT.scrollSound),
            number("scrollVolume", Config.CLIENT.scrollVolume, 0, 1),
            toggle("screenshotSound", Config.CLIENT.screenshotSound),
            number("screenshotVolume", Config.CLIENT.screenshotVolume, 0, 1),
            number("soundVolume", Config.CLIENT.soundVolume, 0, 1),
            toggle("disableEssentialZoom", Config.CLIENT.disableEssentialZoom));

    public SettingsScreen(Screen parent) { super(Component.literal("CinematicZoom")); this.parent = parent; }

    @Override protected void init() {
        // Each row takes 44 pixels, and 90 pixels are kept for the header and the footer buttons.
        // Height 240 gives 150 / 44 = 3 rows. There is at least one row even on tiny screens.
        rows = Math.max(1, (height - 90) / 44);
        controlWidth = Math.max(120, Math.min(400, width - 40));
        // After a resize there may be fewer pages, so the page is pulled back to the last valid
        // index. With 18 entries and 3 rows, that is 17 / 3 = 5.
        page = Math.min(page, (settings.size() - 1) / rows);
        int x = (width - controlWidth) / 2;
        // Stops early on a partly filled last page.
        for (int row = 0; row < rows && page * rows + row < settings.size(); row++) {
            Setting setting = settings.get(page * rows + row);
            int y = 50 + row * 44;
            // Any value that is not a BooleanValue becomes a ValueSlider, which casts it to
            // DoubleValue. number() accepts only DoubleValue, so the cast holds for every entry
            // built here.
            if (setting.value instanceof ForgeConfigSpec.BooleanValue bool) {
                // Flips the config value immediately and relabels the button from the freshly read
                // value.
                Button button = Button.builder(booleanLabel(bool.get()), b -> {
                    bool.set(!bool.get());
                    b.setMessage(booleanLabel(bool.get()));
                }).bounds(x, y, controlWidth, 20).build();
                button.setTooltip(Tooltip.create(setting.label()));
                addRenderableWidget(button);
            } else addRenderableWidget(new ValueSlider(x, y, controlWidth, setting));
        }
        Button previous = addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            page--;
            rebuildWidgets();
        }).bounds(x, height - 30, 40, 20).build());
        // Previous is disabled on the first page. Next is disabled when the following page would
        // start past the end: with rows 3 and page 5, 18 is not less than 18.
        previous.active = page > 0;
        Button next = addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            page++;
            rebuildWidgets();
        }).bounds(x + controlWidth - 40, height - 30, 40, 20).build());
        next.active = (page + 1) * rows < settings.size();
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose()).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    private static Component booleanLabel(boolean value) {
        return Component.translatable(value ? "options.on" : "options.off");
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title gets a page counter. Total pages is (size − 1) / rows + 1, so 18 entries at 3
        // rows show "n/6".
        graphics.centeredText(font, title.copy().append("  " + (page + 1) + "/" + ((settings.size() - 1) / rows + 1)), width / 2, 16, -1);
        for (int row = 0; row < rows && page * rows + row < settings.size(); row++) {
            String label = settings.get(page * rows + row).label().getString();
            // Each label sits 12 pixels above its control (38 vs 50) and is cut to the control
            // width.
            graphics.text(font, font.plainSubstrByWidth(label, controlWidth), (width - controlWidth) / 2, 38 + row * 44, -1);
        }
    }

    /**
     * Saves, then returns to the screen that opened this one.
     */
    @Override public void onClose() { Config.SPEC.save(); minecraft.setScreen(parent); }
    @Override public void removed() { Config.SPEC.save(); }

    /**
     * The inherited value is a 0..1 position. min + value × (max − min) converts it to the
     * setting's scale.
     */
    private static final class ValueSlider extends AbstractSliderButton {
        private final Setting setting;
        private final ForgeConfigSpec.DoubleValue configValue;

        /**
         * The starting position is the config value normalized into the range and clamped to [0,
         * 1], so out-of-range values pin the slider at an end. For example, smoothingSpeed 25.5 on
         * 1..50 gives 24.5 / 49 = 0.5.
         */
        ValueSlider(int x, int y, int width, Setting setting) {
            super(x, y, width, 20, Component.empty(),
                    Math.clamp((((Number) setting.value.get()).doubleValue() - setting.min) / (setting.max - setting.min), 0.0, 1.0));
            this.setting = setting;
            configValue = (ForgeConfigSpec.DoubleValue) setting.value;
            setTooltip(Tooltip.create(setting.label()));
            updateMessage();
        }

        /**
         * Keys containing "volume" show a percentage (0.75 → "75%"). Others show three decimals
         * (0.05 → "0.050").
         */
        @Override protected void updateMessage() {
            double current = setting.min + value * (setting.max - setting.min);
            String label = setting.key.toLowerCase(Locale.ROOT).contains("volume")
                    ? Math.round(current * 100) + "%"
                    : String.format(Locale.ROOT, "%.3f", current);
            setMessage(Component.literal(label));
        }

        /**
         * Every slider movement overwrites the config value, so changes take effect live before
         * the spec is saved.
         */
        @Override protected void applyValue() {
            configValue.set(setting.min + value * (setting.max - setting.min));
        }
    }
}
