// Stand-in for the game's text component: literal or translated text, with appended parts.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    /**
     * Unlike the game, copies as a literal snapshot of the text.
     */
    default MutableComponent copy() {
        return new MutableComponent(getString());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null) {
            @Override public String getString() { return Language.getInstance().getOrDefault(key) + suffix(); }
        };
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }
}
