package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.TheEndGatewayRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Draws an end gateway as a void well: a thin beam thread and a halo built from
 * {@link BeaconRenderer}, then each visible face painted through the gateway shader.
 * Falls back to vanilla's renderer when the shader or the level is missing.
 */
public final class VoidGatewayRenderer implements BlockEntityRenderer<TheEndGatewayBlockEntity>
{
    /** Reach of each face's canvas, in blocks: half a block either side of the face's centre. */
    private static final double REACH = 0.5D;
    private static final double HALF_BLOCK = 0.5D;

    private static final ResourceLocation BEAM = GargantuaMod.id("textures/misc/void_beam.png");
    private static final int VIEW_DISTANCE = 256;

    /** Near-black tint for the beam's core thread. */
    private static final float[] THREAD_TINT = {0.016F, 0.039F, 0.063F};

    /**
     * Tint of the halo shells, given as three components like THREAD_TINT.
     */
    private static final float[] HALO_TINT = {0.55F, 1.0F, 0.86F};
    private static final float THREAD_RADIUS = 0.035F;
    /**
     * Halo radius at full swell. The drawn spread is 0.6 to 1.0 times this: 0.096 with a swell of
     * 0 and 0.16 with a swell of 1.
     */
    private static final float HALO_RADIUS = 0.16F;
    /** Radius fractions of the nested halo shells. */
    private static final float[] HALO_LAYERS = {0.45F, 0.7F, 1.0F};

    /** Peak brightness of the flash while the gateway cools down. */
    private static final float FLASH_STRENGTH = 0.55F;
    /** Spreads the phases of neighbouring gateways so they do not pulse in step. */
    private static final float PHASE_SPREAD_SECONDS = 97F;

    /** Canvas key for one face of one gateway. */
    private record Face(long pos, Direction facing) {}

    /**
     * Kept only for the fallback path, which hands the whole gateway to vanilla.
     */
    private final TheEndGatewayRenderer vanilla;

    public VoidGatewayRenderer(BlockEntityRendererProvider.Context context)
    {
        this.vanilla = new TheEndGatewayRenderer(context);
    }

    @Override
    public void m_6922_(@NotNull TheEndGatewayBlockEntity gateway, float partialTick,
                        @NotNull PoseStack pose, @NotNull MultiBufferSource buffers,
                        int light, int overlay)
    {
        ShaderInstance shader = VoidVeil.gatewayShader();
        Level level = gateway.m_58904_();
        if (shader == null || level == null)
        {
            // The fallback returns straight after, so neither the beam nor the shader faces are
            // drawn on top of vanilla's output.
            vanilla.m_6922_(gateway, partialTick, pose, buffers, light, overlay);
            return;
        }

        // The beam does not depend on the face checks below, so it shows even when every face is
        // skipped.
        beam(gateway, level, partialTick, pose, buffers);

        BlockPos pos = gateway.m_58899_();
        // Taken relative to the gateway's block. Its projection on a face normal, compared with
        // HALF_BLOCK, then tells whether the camera lies beyond that face's plane.
        Vec3 eye = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_()
                .m_82546_(Vec3.m_82512_(pos));
        /* The flash depends only on the block, not the face, so it is read once. */
        float flash = gateway.m_59972_() ? FLASH_STRENGTH * Mth.m_14031_(gateway.m_59967_(partialTick) * (float) Math.PI) : 0F;

        for (Direction facing : Direction.values())
        {
            Vector3f normal = facing.m_253071_();
            /* Faces the eye is not clearly in front of are skipped. */
            if (dot(eye, normal) <= HALF_BLOCK)
            {
                continue;
            }
            /* A face the gateway says not to render is skipped. */
            if (!gateway.m_6665_(facing))
            {
                continue;
            }

            /* Each face paints its own canvas through the gateway shader. */
            ResourceLocation canvas = VoidCanvas.paint(new Face(pos.m_121878_(), facing), REACH, shader,
                    surface -> paint(surface, pos, facing, eye, partialTick, flash));
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110460_(canvas, false));
            VoidFaces.cubeFace(consumer, pose.m_85850_(), facing);
        }
    }

    /** Sets the shader's uniforms for one face. */
    private static void paint(ShaderInstance shader, BlockPos pos, Direction facing, Vec3 eye,
                              float partialTick, float flash)
    {
        // The eye offset is narrowed to float for the uniform.
        shader.m_173356_("Eye").m_5889_((float) eye.f_82479_, (float) eye.f_82480_, (float) eye.f_82481_);
        shader.m_173356_("FaceCentre").m_142276_(VoidFaces.centre(facing));
        shader.m_173356_("Across").m_142276_(VoidFaces.across(facing));
        shader.m_173356_("Along").m_142276_(VoidFaces.along(facing));
        // Adds this gateway's phase to the shared tick clock, so gateways at different positions
        // animate out of step.
        shader.m_173356_("VoidTime").m_5985_(VoidFaces.seconds(VoidWells.ticks() + partialTick, phaseOf(pos)));
        shader.m_173356_("Flash").m_5985_(flash);
    }

    private static float dot(Vec3 v, Vector3f n)
    {
        return (float) (v.f_82479_ * n.x() + v.f_82480_ * n.y() + v.f_82481_ * n.z());
    }

    /** A stable per-position phase offset, in seconds. */
    private static float phaseOf(BlockPos pos)
    {
        // Example: (1, 2, 3) gives 31 + 14 + 51 = 96, floorMod 64 gives 32, and 32 * 97 / 64 =
        // 48.5 seconds. floorMod keeps negative coordinates in 0..63, so the phase stays between 0
        // and about 95.5 seconds.
        int h = pos.m_123341_() * 31 + pos.m_123342_() * 7 + pos.m_123343_() * 17;
        return Math.floorMod(h, 64) * PHASE_SPREAD_SECONDS / 64F;
    }

    private static void beam(TheEndGatewayBlockEntity gateway, Level level, float partialTick,
                             PoseStack pose, MultiBufferSource buffers)
    {
        GatewayBeams.Beam beam = GatewayBeams.of(gateway, level, partialTick);
        // Without a beam neither thread nor halo is drawn; the faces are still painted by the
        // caller.
        if (beam == null)
        {
            return;
        }

        /* The core thread, drawn with the beacon beam renderer. */
        long time = level.m_46467_();
        // The thread and every halo shell get the same vertical arguments, minus the height and
        // twice the height, so they line up. The thread uses THREAD_RADIUS for both radii.
        BeaconRenderer.m_112184_(pose, buffers, BEAM, partialTick, 1F,
                time, -beam.height(), beam.height() * 2, THREAD_TINT, THREAD_RADIUS, THREAD_RADIUS);

        /* The halo: nested shells whose radius swells with the beam. */
        float spread = HALO_RADIUS * (0.6F + 0.4F * beam.swell());
        for (float layer : HALO_LAYERS)
        {
            // Each layer value scales only the last radius argument, and the one before it is 0.
            // At a spread of 0.16 the shells get 0.072, 0.112 and 0.16.
            BeaconRenderer.m_112184_(pose, buffers, BEAM, partialTick, 1F,
                    time, -beam.height(), beam.height() * 2, HALO_TINT, 0F, spread * layer);
        }
    }

    @Override
    public int m_142163_()
    {
        return VIEW_DISTANCE;
    }
}
