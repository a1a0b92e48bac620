// Stand-in for Fabric Loader in the host.
package net.fabricmc.loader.impl;

import java.util.Set;

import net.minecraft.client.Minecraft;

public final class FabricStart {
    private FabricStart() {
    }

    public static void start(Minecraft minecraft, Set<String> otherMods) {
        throw new UnsupportedOperationException("the Fabric start is not in the host yet");
    }
}
