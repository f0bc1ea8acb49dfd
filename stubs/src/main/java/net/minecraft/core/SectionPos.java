// Stand-in for Minecraft 1.20.1's SectionPos: block and section coordinates (16 blocks a section).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    public static int m_123171_(int block) { return block >> 4; }

    public static int m_123223_(int section) { return section << 4; }
}
