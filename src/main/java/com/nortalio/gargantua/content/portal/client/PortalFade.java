package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A veil drawn over the screen while the player stands in an end portal. On a change of level
 * after a crossing it starts fully shut and then clears; the FOV widens along with it.
 */
public final class PortalFade {

    private static final ResourceLocation VEIL = GargantuaMod.id("textures/misc/crossing_veil.png");
    private static final int VEIL_SIZE = 64;
    private static final int VEIL_LEVELS = 8;
    private static final int VEIL_FRAMES = 8;
    /** Veil animation, in ticks per frame. */
    private static final float TICKS_PER_FRAME = 4.0f;
    /** Peak alpha of the additive glow, reached halfway through the fade. */
    private static final float GLOW = 0.45f;
    /** Ticks for the veil to close while the player overlaps an end portal. */
    private static final float SINK_TICKS = 14.0f;
    /** Ticks for the veil to clear again. */
    private static final float RISE_TICKS = 60.0f;
    /** How far, in blocks, the player's box is stretched up and down when looking for portal blocks. */
    private static final double SINK_REACH = 0.6;
    /** Peak widening of the FOV, as a share of it. */
    private static final double WIDEST_STRETCH = 0.35;
    /** Above this shade a change of level counts as a crossing. */
    private static final float CROSSED = 0.25f;
    /** Below this the veil is neither drawn nor widens the FOV. */
    private static final float FAINTEST = 0.004f;

    /**
     * shade is this tick's veil and previous is last tick's, from 0 (clear) to 1 (shut).
     */
    private static float shade;
    private static float previous;
    private static int ticks;
    @Nullable
    private static ClientLevel lastLevel;

    private PortalFade() {
    }

    /** Ticks the veil: closes while standing in {@code minecraft:end_portal}, clears otherwise. */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;
        if (event.phase != TickEvent.Phase.END || level == null || player == null) {
            return;
        }
        // ticks drives only the veil animation and keeps counting across level changes.
        ticks++;
        // Saved before any change so that rendering can interpolate between the two ticks.
        previous = shade;
        if (level != lastLevel) {
            // A new level: after a crossing, start fully veiled.
            boolean crossed = lastLevel != null && (shade > CROSSED
                    || level.m_46472_() == Level.f_46430_
                    || lastLevel.m_46472_() == Level.f_46430_);
            lastLevel = level;
            // previous is set too, so the first frame is fully shut instead of gliding up from the
            // old shade.
            if (crossed && GargantuaClientConfig.FADE_ENABLED.get()) {
                shade = 1.0f;
                previous = 1.0f;
            }
            // The shade takes no step on the tick the level changes.
            return;
        }
        if (GargantuaClientConfig.FADE_ENABLED.get() && sinking(level, player)) {
            // The veil shuts in 14 ticks from clear and clears in 60 from shut; turning the fade
            // off only lets it clear.
            shade = Math.min(1.0f, shade + 1.0f / SINK_TICKS);
        } else {
            shade = Math.max(0.0f, shade - 1.0f / RISE_TICKS);
        }
    }

    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Reset so that a shade or level from one world cannot carry into the next.
        shade = 0.0f;
        previous = 0.0f;
        lastLevel = null;
    }

    /** Widens the FOV in step with the veil. */
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        float shown = shown((float) event.getPartialTick());
        if (shown > FAINTEST) {
            // With the veil fully shut, the FOV is 35% wider.
            event.setFOV(event.getFOV() * (1.0 + WIDEST_STRETCH * shown));
        }
    }

    /** Whether the player's box, stretched vertically, touches {@code minecraft:end_portal}. */
    private static boolean sinking(ClientLevel level, LocalPlayer player) {
        // Stretched 0.6 blocks up and down, so a portal just below the feet still counts.
        AABB body = player.m_20191_().m_82377_(0.0, SINK_REACH, 0.0);
        for (BlockPos pos : BlockPos.m_121940_(
                BlockPos.m_274561_(body.f_82288_, body.f_82289_, body.f_82290_),
                BlockPos.m_274561_(body.f_82291_, body.f_82292_, body.f_82293_))) {
            if (level.m_8055_(pos).m_60713_(Blocks.f_50257_)) {
                return true;
            }
        }
        return false;
    }

    /** The shade interpolated over the tick and smoothstepped, so closing and clearing both glide. */
    private static float shown(float partialTick) {
        float t = Mth.m_14179_(partialTick, previous, shade);
        // Smoothstep: 0.5 stays 0.5, while 0.25 becomes about 0.156.
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Draws the veil over the whole screen: the eased shade picks a level of the veil texture and
     * crossfades into the next one, each level animated frame by frame, and an additive pass
     * brightens the middle of the fade.
     */
    static void render(GuiGraphics graphics, float partialTick, int width, int height) {
        float shown = shown(partialTick);
        if (shown < FAINTEST) {
            return;
        }
        // Runs 0 to 7 across eight levels; lower is capped at 6 so lower + 1 stays a real level.
        // E.g. shown 0.5 draws level 3 fully and level 4 at half alpha.
        float level = shown * (VEIL_LEVELS - 1);
        int lower = Math.min((int) level, VEIL_LEVELS - 2);
        float closer = level - lower;
        // Advances one frame every 4 ticks, looping over 8; blend is how far the animation has
        // moved toward the next frame.
        float step = (ticks + partialTick) / TICKS_PER_FRAME;
        int frame = (int) step % VEIL_FRAMES;
        float blend = step - (int) step;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        veil(graphics, width, height, lower, frame, blend, 1.0f);
        veil(graphics, width, height, lower + 1, frame, blend, closer);
        // Source alpha is added onto the screen, so this pass can only brighten.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Additive glow: strongest halfway through the fade, gone when clear or fully shut.
        veil(graphics, width, height, lower, frame, blend, 4.0f * GLOW * shown * (1.0f - shown));
        // The blend function and tint are restored so later GUI drawing is unaffected.
        RenderSystem.defaultBlendFunc();
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    private static void veil(GuiGraphics graphics, int width, int height, int level, int frame,
            float blend, float alpha) {
        if (alpha <= 0.0f) {
            return;
        }
        layer(graphics, width, height, level, frame, alpha);
        // The next frame is laid over at alpha times blend, so frames crossfade instead of
        // snapping.
        layer(graphics, width, height, level, (frame + 1) % VEIL_FRAMES, alpha * blend);
    }

    private static void layer(GuiGraphics graphics, int width, int height, int level, int frame,
            float alpha) {
        if (alpha <= 0.0f) {
            return;
        }
        graphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
        // The texture is one column of 64 by 64 tiles, eight frames per level and levels in order,
        // 4096 pixels tall; level 2, frame 3 is tile 19, at v 1216.
        int tile = level * VEIL_FRAMES + frame;
        graphics.m_280411_(VEIL, 0, 0, width, height, 0.0f, tile * (float) VEIL_SIZE,
                VEIL_SIZE, VEIL_SIZE, VEIL_SIZE, VEIL_FRAMES * VEIL_SIZE * VEIL_LEVELS);
    }
}
