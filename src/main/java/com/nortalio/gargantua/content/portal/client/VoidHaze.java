package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

/**
 * A full-screen animated haze that thickens as the player nears a void well, together with a
 * matching widening of the field of view.
 */
public final class VoidHaze
{
    private static final ResourceLocation HAZE = GargantuaMod.id("textures/misc/void_haze.png");
    /**
     * The texture is expected to be FRAME_SIZE wide and FRAME_SIZE * FRAMES tall, here 64 by 2048.
     * Changing either constant changes the strip it maps onto.
     */
    private static final int FRAME_SIZE = 64;
    private static final int FRAMES = 32;
    /**
     * At one frame per 3 ticks, the 32-frame loop repeats every 96 ticks.
     */
    private static final float TICKS_PER_FRAME = 3F;

    /** Distance to the nearest well at which the haze reaches full strength. */
    private static final double FULL_AT = 1.5D;

    private static final float DARK = 0.85F;
    private static final float GLOW = 0.3F;
    /**
     * Each tick, strength closes 6% of its gap to the target. From 0 toward 1 it is 0.06 after one
     * tick and about 0.46 after ten.
     */
    private static final float APPROACH = 0.06F;
    /** Below this the overlay is not drawn at all. */
    private static final float FAINTEST = 0.004F;

    /** At full haze and full warp strength the FOV is this much wider. */
    private static final double WIDEST_WARP = 0.14D;

    private static int ticks;
    private static float strength;
    /**
     * Strength before the latest tick; render and onComputeFov interpolate from it to strength by
     * partial tick.
     */
    private static float previous;

    private VoidHaze()
    {
    }

    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase steps the state, so it moves once per tick.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        ticks++;
        previous = strength;
        strength += (target() - strength) * APPROACH;
    }

    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event)
    {
        // Both are cleared so the next world does not start with haze or a widened view fading
        // out.
        strength = 0F;
        previous = 0F;
    }

    public static void onComputeFov(ViewportEvent.ComputeFov event)
    {
        double amount = GargantuaClientConfig.WARP_STRENGTH.get()
                * Mth.m_14179_((float) event.getPartialTick(), previous, strength);
        // A zero or negative amount leaves the FOV untouched.
        if (amount > 0D)
        {
            event.setFOV(event.getFOV() * (1D + WIDEST_WARP * amount));
        }
    }

    private static float target()
    {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        double reach = GargantuaClientConfig.HAZE_REACH.get();
        if (player == null || mc.f_91073_ == null)
        {
            // With no player or level the target is 0, so any haze fades out at the APPROACH rate
            // rather than vanishing at once.
            return 0F;
        }
        // Example with a reach of 8: a distance of 6.375 gives close = 1.625 / 6.5 = 0.25, eased
        // to 0.0625 * 2.5 ≈ 0.156.
        double distance = VoidWells.distanceToNearest(player.m_146892_(), reach);
        /* 0 at the edge of the reach, 1 at FULL_AT. */
        float close = (float) Mth.m_14008_((reach - distance) / (reach - FULL_AT), 0D, 1D);
        /* Smoothstep easing. */
        return close * close * (3F - 2F * close);
    }

    static void render(GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight)
    {
        /* The configured strength scales the haze before the faintness cutoff is applied. */
        float amount = Mth.m_14179_(partialTick, previous, strength)
                * GargantuaClientConfig.HAZE_STRENGTH.get().floatValue();
        if (amount < FAINTEST)
        {
            return;
        }

        /* Cross-fade between two consecutive animation frames. */
        float step = (ticks + partialTick) / TICKS_PER_FRAME;
        // Example: ticks 100 with partial tick 0.5 gives step 33.5, so frame 1, next 2 and blend
        // 0.5. Both indices wrap at FRAMES.
        int frame = (int) step % FRAMES;
        int next = (frame + 1) % FRAMES;
        float blend = step - (int) step;

        /* A darkening pass with normal blending, then an additive glow pass. */
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The two alphas of each pair add up to the full pass strength, so the cross-fade keeps
        // the overall darkness steady.
        layer(graphics, screenWidth, screenHeight, frame, amount * DARK * (1F - blend));
        layer(graphics, screenWidth, screenHeight, next, amount * DARK * blend);
        // The glow pass adds light on top of the darkened image; swapping the order would darken
        // the glow as well.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        layer(graphics, screenWidth, screenHeight, frame, amount * GLOW * (1F - blend));
        layer(graphics, screenWidth, screenHeight, next, amount * GLOW * blend);

        // Blend function, shader colour and blend state are put back so later GUI drawing is not
        // tinted or blended.
        RenderSystem.defaultBlendFunc();
        graphics.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    private static void layer(GuiGraphics graphics, int screenWidth, int screenHeight, int frame, float alpha)
    {
        // At a blend of exactly 0, one layer of each pair has nothing to add and is skipped.
        if (alpha <= 0F)
        {
            return;
        }
        graphics.m_280246_(1F, 1F, 1F, alpha);
        /* The texture is a vertical strip of square frames; one is picked by its v offset. */
        graphics.m_280411_(HAZE, 0, 0, screenWidth, screenHeight,
                0F, frame * (float) FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE * FRAMES);
    }
}
