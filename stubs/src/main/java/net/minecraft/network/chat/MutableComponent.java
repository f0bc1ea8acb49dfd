// Stand-in for Minecraft 1.20.1's MutableComponent: the text (or translation key) and its style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translated;
    private Style style = Style.f_131099_;

    MutableComponent(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.with(format);
        return this;
    }

    /** The translation key, or null for literal text. */
    public String getKey() { return translated ? text : null; }

    @Override public Style getStyle() { return style; }

    @Override public String getString() { return translated ? Language.getOrDefault(text) : text; }

    @Override public String toString() { return getString(); }
}
