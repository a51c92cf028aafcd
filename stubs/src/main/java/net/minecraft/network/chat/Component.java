// Stand-in for the host (Minecraft): chat text, translated through the lang files when read.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, with translation keys resolved through the en_us lang files. */
    String getString();

    MutableComponent copy();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
