// Stand-in for the game's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent SPYGLASS_USE = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.spyglass.use"));
    public static final SoundEvent UI_CARTOGRAPHY_TABLE_TAKE_RESULT = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ui.cartography_table.take_result"));

    private SoundEvents() {
    }
}
