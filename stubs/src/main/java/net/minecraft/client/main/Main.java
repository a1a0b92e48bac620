// Stand-in host: the game's main. Starts the game under the chosen loader, lists the registered
// key mappings, then runs the typed commands (see Commands) until the input ends.
package net.minecraft.client.main;

import gg.essential.EssentialKeys;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Set;

import dev.toma.configuration.Configuration;
import net.fabricmc.loader.impl.FabricStart;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.ForgeStart;
import net.neoforged.fml.loading.NeoForgeStart;

public final class Main {
    private Main() {
    }

    /**
     * Takes the loader, folder, mod set and streams as arguments, where the game's Main starts
     * from main(String[]) and its command-line options.
     */
    public static void run(String loader, Path gameDir, Set<String> mods, BufferedReader in, PrintStream out) throws Exception {
        Minecraft minecraft = new Minecraft(gameDir);
        out.println("Starting the game under " + loader + " in " + gameDir.toAbsolutePath() + (mods.isEmpty() ? "" : " with " + mods));
        if (mods.contains("essential")) EssentialKeys.register(minecraft.options);
        switch (loader) {
            case "neoforge" -> NeoForgeStart.start(minecraft, mods);
            case "forge" -> ForgeStart.start(minecraft, mods);
            default -> FabricStart.start(minecraft, mods);
        }
        out.println("Key mappings:");
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            KeyMapping.Category category = mapping.getCategory();
            out.println("  " + Commands.label(mapping) + " [" + mapping.getKey().getName() + "] in " + category.label().getString()
                    + (KeyMapping.Category.isRegistered(category) ? "" : " (category not registered)"));
        }
        try {
            new Commands(minecraft, out).runAll(in);
        } finally {
            Configuration.shutdown();
            minecraft.getWindow().close();
        }
    }
}
