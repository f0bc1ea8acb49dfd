// Stand-in for Minecraft 1.20.1's Font: plain, records what it is asked; text widths from a small table of glyph advances.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;

public class Font {
    public final int f_92710_ = 9;

    private final StringSplitter splitter = new StringSplitter(this::m_92895_);

    public Font() {}

    public StringSplitter m_92865_() { return splitter; }

    public int m_92895_(String text) {
        int width = 0;
        // Every char is summed from the table, so a § formatting code counts as glyphs. The real
        // width skips such codes.
        for (int i = 0; i < text.length(); i++) width += advance(text.charAt(i));
        return width;
    }

    /** Pixels a glyph moves the pen, spacing included. */
    public static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("fk<>{}\"()*".indexOf(c) >= 0) return 5;
        return 6;
    }
}
