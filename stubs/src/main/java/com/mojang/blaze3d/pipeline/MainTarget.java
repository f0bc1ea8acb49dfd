// Stand-in for Minecraft 1.20.1's MainTarget: plain, records what it is asked; the game's main GL framebuffer, with depth.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super(true);
        m_83941_(width, height, false);
    }
}
