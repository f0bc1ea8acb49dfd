// Stand-in for Minecraft 1.20.1 FriendlyByteBuf: plain, records what it is asked.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Wraps a netty ByteBuf and adds var-ints. */
public class FriendlyByteBuf {
    /**
     * Vanilla's FriendlyByteBuf itself extends netty's ByteBuf and delegates to it; this one only
     * wraps the buffer and adds var-ints.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** writeVarInt: 7 bits a byte, low bits first, the high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new RuntimeException("VarInt too big");
    }
}
