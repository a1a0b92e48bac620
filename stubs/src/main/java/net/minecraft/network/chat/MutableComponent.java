// Stand-in for the game's mutable text component.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private final StringBuilder appended = new StringBuilder();

    MutableComponent(String text) {
        this.text = text;
    }

    protected String suffix() { return appended.toString(); }

    public MutableComponent append(String more) {
        appended.append(more);
        return this;
    }

    @Override public String getString() { return text + suffix(); }

    /**
     * Plain text here, unlike the game's debug-style toString.
     */
    @Override public String toString() { return getString(); }
}
