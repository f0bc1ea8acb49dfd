package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.content.omen.client.OmenOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;

/**
 * Draws the screen overlays after the HUD, back to front: the void haze, the portal fade, then
 * the omen on top.
 */
public final class VeilOverlays {

    /**
     * Depth the overlays are drawn at, in front of the HUD.
     */
    private static final float IN_FRONT_OF_HUD = 950.0f;

    private VeilOverlays() {
    }

    public static void onRenderGui(RenderGuiEvent.Post event) {
        GuiGraphics graphics = event.getGuiGraphics();
        float partialTick = event.getPartialTick();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();

        graphics.m_280262_();
        // Flush what the HUD queued, then draw in front of it without depth testing.
        graphics.m_280168_().m_85836_();
        // A depth of 950 puts the overlays in front of what the HUD drew.
        graphics.m_280168_().m_252880_(0.0f, 0.0f, IN_FRONT_OF_HUD);
        RenderSystem.disableDepthTest();

        // Drawn back to front, so each later overlay covers the earlier ones.
        VoidHaze.render(graphics, partialTick, width, height);
        PortalFade.render(graphics, partialTick, width, height);
        OmenOverlay.render(graphics, partialTick, width, height);

        // Flushed again so the overlays are drawn before depth testing comes back on.
        graphics.m_280262_();
        RenderSystem.enableDepthTest();
        // Pops the pose pushed above; the push and pop must stay paired.
        graphics.m_280168_().m_85849_();
    }
}
