// Stand-in for Minecraft 1.20.1's TextColor: an RGB colour.
package net.minecraft.network.chat;

public final class TextColor {
    private final int value;

    private TextColor(int value) { this.value = value; }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    public int getValue() { return value; }
}
