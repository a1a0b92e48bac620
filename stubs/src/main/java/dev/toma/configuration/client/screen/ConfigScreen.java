// Stand-in for Configuration's settings screen: a toggle per boolean, a slider per ranged number
// (mapped onto its range); "Done" writes the file and goes back.
package dev.toma.configuration.client.screen;

import dev.toma.configuration.config.ConfigHolder;
import dev.toma.configuration.config.Configurable;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final ConfigHolder<?> holder;
    private final Map<String, Field> values;
    private final Screen parent;

    public ConfigScreen(ConfigHolder<?> holder, Component title, Map<String, Field> values, Screen parent) {
        super(title);
        this.holder = holder;
        this.values = values;
        this.parent = parent;
    }

    @Override protected void init() {
        for (Field field : values.values()) {
            if (field.getType() == boolean.class) {
                addRenderableWidget(Button.builder(label(field), b -> {
                    holder.set(field, String.valueOf(!(Boolean) holder.get(field)));
                    b.setMessage(label(field));
                }).build());
            } else {
                // A field that is neither boolean nor ranged gets no widget here, and every ranged
                // number gets a slider whether or not it carries Configurable.Gui.Slider; the
                // Configuration library also edits strings, enums and unranged numbers.
                double min, max;
                Configurable.Range range = field.getAnnotation(Configurable.Range.class);
                Configurable.DecimalRange decimal = field.getAnnotation(Configurable.DecimalRange.class);
                if (range != null) { min = range.min(); max = range.max(); }
                else if (decimal != null) { min = decimal.min(); max = decimal.max(); }
                else continue;
                double current = ((Number) holder.get(field)).doubleValue();
                addRenderableWidget(new AbstractSliderButton(0, 0, 200, 20, label(field), (current - min) / (max - min)) {
                    @Override protected void updateMessage() { setMessage(label(field)); }

                    @Override protected void applyValue() {
                        double v = min + value * (max - min);
                        holder.set(field, field.getType() == int.class ? String.valueOf(Math.round(v)) : String.format(Locale.ROOT, "%.4f", v));
                    }
                });
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).build());
    }

    private Component label(Field field) {
        return Component.literal(field.getName() + ": " + holder.get(field));
    }

    @Override public void onClose() {
        holder.save();
        minecraft.setScreen(parent);
    }
}
