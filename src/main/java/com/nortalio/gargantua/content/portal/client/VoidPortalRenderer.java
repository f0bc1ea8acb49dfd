package com.nortalio.gargantua.content.portal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the vanilla end-portal renderer.
 * <p>
 * When the portal sits inside a well and the surface shader is loaded, each portal block draws
 * its part of the well's shared canvas, chosen by the block's position within the well, so
 * adjacent blocks form one continuous surface. Otherwise the portal draws exactly as vanilla.
 */
public final class VoidPortalRenderer implements BlockEntityRenderer<TheEndPortalBlockEntity> {

    /** Render distance for portal faces. */
    private static final int VIEW_DISTANCE = 256;

    /**
     * Height of the underside face within the block; the top face sits at 0.75.
     */
    private static final float UNDERSIDE_HEIGHT = 0.375f;

    /** Ticks over which a well's flash fades out, and the flash's starting strength. */
    private static final float FLASH_TICKS = 16;
    private static final float FLASH_STRENGTH = 0.85f;

    private static final float[][] TOP = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
    /**
     * Same corners as TOP in the opposite turning order, for the face seen from below.
     */
    private static final float[][] BOTTOM = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

    private final TheEndPortalRenderer<TheEndPortalBlockEntity> vanilla;

    public VoidPortalRenderer(BlockEntityRendererProvider.Context context) {
        this.vanilla = new TheEndPortalRenderer<>(context);
    }

    @Override
    public void m_6922_(@NotNull TheEndPortalBlockEntity portal, float partialTick, @NotNull PoseStack pose,
                        @NotNull MultiBufferSource buffers, int light, int overlay) {
        ShaderInstance shader = VoidVeil.surfaceShader();
        VoidWells.Well well = VoidWells.wellAt(portal.m_58899_());
        // Without the shader or a well the block draws as vanilla, so a failed shader load still
        // shows a portal.
        if (shader == null || well == null) {
            vanilla.m_6922_(portal, partialTick, pose, buffers, light, overlay);
            return;
        }

        // The well is painted once onto a shared canvas and every portal block samples its own part.
        ResourceLocation canvas = VoidCanvas.paint(well.key(), well.radius(), shader,
                s -> paint(s, well, partialTick));
        VertexConsumer consumer = buffers.m_6299_(
                RenderType.m_110460_(canvas, false));

        // Shared coordinates in canvas UV, 0..1 across the well.
        BlockPos pos = portal.m_58899_();
        double left = well.centre().f_82479_ - well.radius();
        double back = well.centre().f_82481_ - well.radius();
        float span = (float) (2.0 * well.radius());
        // Example: centre x 10.5 and radius 4 give left 6.5 and span 8. A block at x 8 gets u
        // 0.1875, and a texel of 0.125 is one block's width. A zero radius divides by zero.
        float u = (float) (pos.m_123341_() - left) / span;
        float v = (float) (pos.m_123343_() - back) / span;
        float texel = 1.0f / span;

        if (portal.m_6665_(Direction.UP)) {
            VoidFaces.flat(consumer, pose.m_85850_(), 0.75f, TOP, Direction.UP, u, v, texel);
        }
        if (portal.m_6665_(Direction.DOWN)) {
            VoidFaces.flat(consumer, pose.m_85850_(), UNDERSIDE_HEIGHT, BOTTOM, Direction.DOWN, u, v, texel);
        }
    }

    /** Sets the surface shader's uniforms for this well before the canvas is painted. */
    private static void paint(ShaderInstance shader, VoidWells.Well well, float partialTick) {
        Vec3 eye = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        Vec3 centre = well.centre();
        // partialTick keeps the animation smooth between ticks.
        float time = VoidWells.ticks() + partialTick;
        float age = VoidWells.age(well, time);

        // Camera position relative to the well's centre.
        shader.m_173356_("Eye").m_5889_((float) (eye.f_82479_ - centre.f_82479_),
                (float) (eye.f_82480_ - centre.f_82480_), (float) (eye.f_82481_ - centre.f_82481_));
        shader.m_173356_("Reach").m_5985_((float) well.radius());
        shader.m_173356_("VoidTime").m_5985_(VoidFaces.seconds(time, 0f));
        shader.m_173356_("Wake").m_5985_(VoidVeil.wake(age));
        // 0.85 at age 0 and 0.425 at age 8, clamped to 0 from age 16 on.
        shader.m_173356_("Flash").m_5985_(FLASH_STRENGTH * Math.max(0f, 1f - age / FLASH_TICKS));
    }

    @Override
    public int m_142163_() {
        return VIEW_DISTANCE;
    }
}
