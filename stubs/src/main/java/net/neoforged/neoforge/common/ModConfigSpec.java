// Stand-in for NeoForge's ModConfigSpec: the same engine as the Forge stand-in, whose types these
// extend, so one spec can be registered with either loader and edited by either's screens.
package net.neoforged.neoforge.common;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfigSpec extends ForgeConfigSpec {
    private ModConfigSpec(List<ForgeConfigSpec.ConfigValue<?>> values) {
        super(values);
    }

    public static class Builder extends ForgeConfigSpec.Builder {
        @Override public Builder comment(String comment) {
            super.comment(comment);
            return this;
        }

        @Override public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), comment, defaultValue, min, max));
        }

        @Override public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), comment, defaultValue, min, max));
        }

        @Override public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), comment, defaultValue));
        }

        @Override public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class IntValue extends ForgeConfigSpec.IntValue {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max);
        }
    }

    public static class DoubleValue extends ForgeConfigSpec.DoubleValue {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max);
        }
    }

    public static class BooleanValue extends ForgeConfigSpec.BooleanValue {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }
}
