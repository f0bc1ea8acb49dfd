// Stand-in for Minecraft 1.20.1's Component: literal or translated chat text with a style.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    Style getStyle();
}
