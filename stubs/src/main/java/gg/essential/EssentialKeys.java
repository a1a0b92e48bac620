// Stand-in for Essential: only its zoom key mapping, bound to C as Essential binds it.
package gg.essential;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.resources.Identifier;

public final class EssentialKeys {
    private EssentialKeys() {
    }

    public static KeyMapping register(Options options) {
        KeyMapping zoom = new KeyMapping("key.essential.zoom", InputConstants.Type.KEYSYM, InputConstants.KEY_C,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("essential", "essential")));
        options.addKeyMapping(zoom);
        return zoom;
    }
}
