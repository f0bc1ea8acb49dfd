// Stand-in for Minecraft 1.20.1's Style: colour, italic and obfuscated.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false);

    private final TextColor color;
    private final boolean italic;
    private final boolean obfuscated;

    private Style(TextColor color, boolean italic, boolean obfuscated) {
        this.color = color;
        this.italic = italic;
        this.obfuscated = obfuscated;
    }

    public Style m_131148_(TextColor color) { return new Style(color, italic, obfuscated); }

    public Style m_131155_(boolean italic) { return new Style(color, italic, obfuscated); }

    Style with(ChatFormatting format) {
        return new Style(color, italic || format == ChatFormatting.ITALIC, obfuscated || format == ChatFormatting.OBFUSCATED);
    }

    public Integer getColor() { return color == null ? null : color.getValue(); }

    public boolean isItalic() { return italic; }

    public boolean isObfuscated() { return obfuscated; }
}
