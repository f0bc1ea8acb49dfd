// Stand-in for Minecraft 1.20.1's BlockPos: an integer block position (value equality).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }

    public int m_123342_() { return y; }

    public int m_123343_() { return z; }

    public double m_123331_(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Always a new copy, where Minecraft returns the same object unless the position is mutable.
     */
    public BlockPos m_7949_() { return new BlockPos(x, y, z); }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos m_121945_(Direction side) {
        return new BlockPos(x + side.m_122429_(), y + side.m_122430_(), z + side.m_122431_());
    }

    /** Packs 26 bits of x and z and 12 of y, as the game does. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Every position in the box; the iterator hands out one mutable position, moved each step. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
        long total = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        return () -> new Iterator<>() {
            private final Mutable cursor = new Mutable(0, 0, 0);
            private long index;

            public boolean hasNext() { return index < total; }

            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                int w = x1 - x0 + 1, d = z1 - z0 + 1;
                long i = index++;
                // Steps x fastest, then z, then y, where Minecraft steps x, then y, then z; in a
                // 2×2×2 box from 0,0,0 the third position is (0,0,1) here, since i=2 gives
                // z=(2/2)%2=1 and y=2/4=0, but (0,1,0) in Minecraft.
                cursor.set(x0 + (int) (i % w), y0 + (int) (i / ((long) w * d)), z0 + (int) (i / w % d));
                return cursor;
            }
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    /** The reused position of betweenClosed. */
    public static final class Mutable extends BlockPos {
        public Mutable(int x, int y, int z) { super(x, y, z); }

        public Mutable set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
