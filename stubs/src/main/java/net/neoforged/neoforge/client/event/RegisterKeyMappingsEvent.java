// Stand-in for NeoForge's key mapping registration (a mod bus event).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, this does not implement IModBusEvent.
 */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void registerCategory(KeyMapping.Category category) {
        KeyMapping.Category.add(category);
    }

    public void register(KeyMapping mapping) {
        options.addKeyMapping(mapping);
    }
}
