/*
 * Supplies the config screen for Mod Menu. It uses the optional configuration integration's screen
 * when that returns one, and otherwise the AutoConfig-generated screen for ModConfig.
 */
package com.normenia.cinematiczoom.client;

import com.normenia.cinematiczoom.compat.ConfigurationOptionalAccess;
import com.normenia.cinematiczoom.config.ModConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfigClient;

import net.minecraft.client.gui.screens.Screen;

public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The choice is made again each time Mod Menu asks for the screen.
        return parent -> {
            Screen optionalConfig = ConfigurationOptionalAccess.createScreenIfInstalled(parent);
            return optionalConfig != null
                    ? optionalConfig
                    : AutoConfigClient.getConfigScreen(ModConfig.class, parent).get();
        };
    }
}
