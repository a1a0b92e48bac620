// Stand-in for Forge's loader (FML) in the host.
package net.minecraftforge.fml.loading;

import java.util.Set;

import net.minecraft.client.Minecraft;

public final class ForgeStart {
    private ForgeStart() {
    }

    public static void start(Minecraft minecraft, Set<String> otherMods) {
        throw new UnsupportedOperationException("the Forge start is not in the host yet");
    }
}
