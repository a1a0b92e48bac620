// Stand-in for Configuration's formats: YAML, as "key: value" lines.
package dev.toma.configuration.config.format;

public final class ConfigFormats {
    public static final IConfigFormatHandler YAML = () -> "yaml";

    private ConfigFormats() {
    }
}
