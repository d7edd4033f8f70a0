// Stand-in for Minecraft (the host): chat text.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    /** Literal text. */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /** Empty text. */
    public static Component m_237119_() {
        return new Component("");
    }

    @Override
    public String toString() {
        // Bare text here; the game's toString gives a debug form.
        return text;
    }
}
