/*
 * Runs a one-time import when the legacy file exists and no marker file does. It scans the file
 * line by line, writes each recognised value into the live ModConfig, and saves only when
 * something was imported. It then writes the marker so later launches skip the work. An
 * IOException leaves no marker, so the import is retried on the next launch.
 */
package com.normenia.cinematiczoom.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports the boolean, float and int fields from the legacy CinematicZoom YAML
 * file into the Cloth Config settings.
 */
public final class LegacyConfigMigration {
    private static final Logger LOGGER = LoggerFactory.getLogger("CinematicZoom");
    private static final String LEGACY_FILE = "cinematiczoom.yaml";
    /**
     * Its existence alone stops any later migration; its content is never read.
     */
    private static final String MIGRATION_MARKER = "cinematiczoom-config-migrated";

    private LegacyConfigMigration() {
    }

    public static void migrateIfPresent() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path legacyFile = configDir.resolve(LEGACY_FILE);
        Path marker = configDir.resolve(MIGRATION_MARKER);
        if (!Files.isRegularFile(legacyFile) || Files.exists(marker)) {
            return;
        }

        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        int imported = 0;
        try (BufferedReader reader = Files.newBufferedReader(legacyFile, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                String entry = line.trim();
                if (entry.isEmpty() || entry.startsWith("#")) {
                    continue;
                }
                int separator = entry.indexOf(':');
                // Skips lines with no colon (-1) and lines starting with one (0), which would give
                // an empty name.
                if (separator <= 0) {
                    continue;
                }
                String name = entry.substring(0, separator).trim();
                String value = entry.substring(separator + 1).trim();
                try {
                    // getField matches public fields only, so the key must equal a ModConfig field
                    // name exactly; an unknown key throws NoSuchFieldException and is skipped.
                    // Example: "zoomMultiplier: 6" sets 6.0f and counts one import, while
                    // "smoothMs: 180.5" fails parseInt and is skipped.
                    Field field = ModConfig.class.getField(name);
                    Class<?> type = field.getType();
                    if (type == boolean.class) {
                        // parseBoolean never throws: any value other than true, ignoring case,
                        // stores false.
                        field.setBoolean(config, Boolean.parseBoolean(value));
                    } else if (type == float.class) {
                        field.setFloat(config, Float.parseFloat(value));
                    } else if (type == int.class) {
                        field.setInt(config, Integer.parseInt(value));
                    } else {
                        // Fields of other types are left unchanged and not counted.
                        continue;
                    }
                    imported++;
                } catch (ReflectiveOperationException | NumberFormatException ignored) {
                    // Unknown or malformed legacy entries are skipped.
                }
            }
            if (imported > 0) {
                AutoConfig.getConfigHolder(ModConfig.class).save();
            }
            // Written even when nothing was imported, so a file with no usable entries is not
            // rescanned.
            Files.writeString(marker, "Migration checked\n", StandardCharsets.UTF_8);
            LOGGER.info("Checked legacy CinematicZoom settings; imported {} entries.", imported);
        } catch (IOException exception) {
            LOGGER.warn("Could not migrate the old CinematicZoom YAML settings.", exception);
        }
    }
}
