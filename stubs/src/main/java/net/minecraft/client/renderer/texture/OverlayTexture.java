// Stand-in for Minecraft 1.20.1's OverlayTexture: plain, records what it is asked; packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    /** No overlay: u 0, v 10, packed as u | v << 16. */
    public static final int f_118083_ = 0 | 10 << 16;
}
