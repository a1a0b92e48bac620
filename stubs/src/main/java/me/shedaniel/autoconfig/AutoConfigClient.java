// Stand-in for Cloth AutoConfig's screen: a toggle per boolean setting (numbers shown as text),
// saved to the settings file by "Save & Quit".
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.ConfigEntry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class AutoConfigClient {
    private AutoConfigClient() {
    }

    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        return () -> new ClothScreen<>(AutoConfig.getConfigHolder(configClass), parent);
    }

    private static final class ClothScreen<T extends ConfigData> extends Screen {
        private final ConfigHolder<T> holder;
        private final Screen parent;

        ClothScreen(ConfigHolder<T> holder, Screen parent) {
            super(Component.literal("Cloth Config: " + holder.getConfig().getClass().getSimpleName()));
            this.holder = holder;
            this.parent = parent;
        }

        @Override protected void init() {
            T config = holder.getConfig();
            for (Field field : config.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(ConfigEntry.Gui.Excluded.class)) continue;
                // Only boolean fields get a control in this stub, and @Tooltip is never read;
                // Cloth AutoConfig's screen also gives editors for numbers, strings and other
                // types, and shows tooltips.
                if (field.getType() == boolean.class) {
                    addRenderableWidget(Button.builder(label(field, config), b -> {
                        try {
                            field.setBoolean(config, !field.getBoolean(config));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                        b.setMessage(label(field, config));
                    }).build());
                }
            }
            addRenderableWidget(Button.builder(Component.literal("Save & Quit"), b -> {
                holder.save();
                minecraft.setScreen(parent);
            }).build());
            addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> {
                holder.load();
                minecraft.setScreen(parent);
            }).build());
        }

        @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            T config = holder.getConfig();
            for (Field field : config.getClass().getFields()) {
                if (field.getType() != boolean.class && !Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(ConfigEntry.Gui.Excluded.class)) {
                    // Non-boolean values are only printed, all at 0,0, rather than laid out in
                    // Cloth's scrolling list of entries.
                    graphics.text(font, field.getName() + ": " + value(field, config), 0, 0, -1);
                }
            }
        }

        private static Component label(Field field, Object config) {
            return Component.literal(field.getName() + ": " + value(field, config));
        }

        private static Object value(Field field, Object config) {
            try {
                return field.get(config);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
