package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The glow pass for void wells and seated eyes: additive rims and aura
 * curtains along each well's edges, plus an aura and a glint around every
 * seated eye. Drawn after translucent blocks, depth-tested but without
 * writing depth.
 */
public final class VoidVeil {

    /** The rim strip's texture. */
    private static final ResourceLocation RIM =
        GargantuaMod.id("textures/misc/void_rim.png");

    /** The well aura's animated sheet. */
    private static final ResourceLocation AURA =
        GargantuaMod.id("textures/misc/void_aura.png");

    /** The eye aura's animated sheet — see {@link #drawEyeAuras}. */
    private static final ResourceLocation EYE_AURA =
        GargantuaMod.id("textures/misc/eye_aura.png");

    /** The glint drawn flat above a seated eye. */
    private static final ResourceLocation GLINT =
        GargantuaMod.id("textures/misc/eye_glint.png");

    /** White: the texture drawn untinted. */
    private static final int WHITE = 0xFFFFFF;

    /** The farthest a glow is drawn, in blocks. */
    private static final double FARTHEST_GLOW = 96.0;

    /** How far a coating is floated off the surface it lies on. */
    private static final double LIFT = 0.004d;

    /** How far the rim reaches in from the well's edge (blocks). */
    private static final double RIM_DEPTH = 0.4d;

    /** How high the well aura rises above the floor (blocks). */
    private static final double AURA_REACH = 1.15d;

    /** Frames in the packed aura sheets. */
    private static final int AURA_FRAMES = 16;

    /** Client ticks per aura frame. */
    private static final float TICKS_PER_AURA_FRAME = 5f;

    /** The well aura's peak alpha. */
    private static final float AURA_STRENGTH = 0.8f;

    /** Ticks before the wake starts. */
    private static final float WAKE_DELAY_TICKS = 4f;

    /** Ticks the wake takes to complete. */
    private static final float WAKE_TICKS = 66f;

    /** Ticks the rim and the aura take to fade in. */
    private static final float RIM_WAKE_TICKS = 30f;

    /** Height above the eye block's base where its aura starts. */
    private static final double EYE_SEAT_HEIGHT = 0.8125d;

    /** Height of the eye block's top face, where the glint lies. */
    private static final double EYE_TOP_HEIGHT = 1.0d;

    /** Half the width of the eye aura's box. */
    private static final double EYE_HALF_WIDTH = 0.27d;

    /** How high the eye aura rises. */
    private static final double EYE_GLOW_REACH = 0.62d;

    /** Half the width of the glint at full size. */
    private static final double GLINT_HALF_WIDTH = 0.42d;

    /** The eye aura's peak alpha. */
    private static final float EYE_GLOW_STRENGTH = 0.7f;

    private VoidVeil() {
    }

    @Nullable
    static ShaderInstance surfaceShader() {
        return GargantuaClientConfig.DEEP_SURFACE.get()
            ? VoidShaders.surface() : null;
    }

    /** Whether the veil draws the gateways, which takes the deep-surface setting and the gateway shader. */
    public static boolean drawsGateways() {
        return gatewayShader() != null;
    }

    /**
     * The gateway shader, or {@code null} when deep surfaces are switched
     * off in the client config.
     */
    @Nullable
    static ShaderInstance gatewayShader() {
        return GargantuaClientConfig.DEEP_SURFACE.get()
            ? VoidShaders.gateway() : null;
    }

    // ── The wake ────────────────────────────────────────────────────

    /** Where the wake stands for a well {@code age} ticks old. */
    static float wake(float age) {
        // Example: age 4 gives 0, age 37 gives 0.5, and age 70 or more gives 1.
        return ease((age - WAKE_DELAY_TICKS)
            / WAKE_TICKS);
    }

    /** Smoothstep, clamped to [0, 1]. */
    static float ease(float t) {
        float x = Mth.m_14036_(t, 0f, 1f);
        // Example: t = 0.25 gives 0.15625, t = 0.5 gives 0.5. The slope is zero at both ends.
        return x * x * (3f - 2f * x);
    }

    /**
     * Draws the wells' and eyes' glows for this frame, after translucent
     * blocks.
     *
     * <p>Vertices are absolute world positions minus the camera, so the
     * model-view matrix is reset to identity for the pass.</p>
     */
    public static void onRenderLevel(RenderLevelStageEvent event) {
        List<VoidWells.Well> wells = VoidWells.all();
        List<VoidWells.SeatedEye> eyes = VoidWells.seatedEyes();
        // The lists are read before the stage check, but nothing is drawn or changed in GL state
        // outside the after-translucent-blocks stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Returning here when there are no wells and no eyes skips the model-view push and every
        // blend and depth change.
        if (wells.isEmpty() && eyes.isEmpty()) return;

        Vec3 eye = event.getCamera().m_90583_();
        float time = VoidWells.ticks() + event.getPartialTick();
        // Vertices are built camera-relative (world position minus the camera), so this pose
        // matrix, not the model-view, carries the view rotation.
        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();

        PoseStack view = RenderSystem.getModelViewStack();
        // The model-view stack is pushed and set to identity, then popped and re-applied after
        // drawing. Dropping either apply or the pop would leave identity in place for everything
        // drawn later in the frame.
        view.m_85836_();
        view.m_166856_();
        RenderSystem.applyModelViewMatrix();
        drawGlows(wells, eyes, matrix, eye, time);
        view.m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    /** The glow: rims, well auras, eye auras and glints, blended additively. */
    private static void drawGlows(List<VoidWells.Well> wells, List<VoidWells.SeatedEye> eyes,
                                  Matrix4f matrix, Vec3 eye, float time) {
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.enableBlend();
        // Additive blend: source times its alpha, plus the destination. Glows only brighten what
        // is behind them, alpha acts as intensity, and the order of the four passes does not
        // change the result.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE);
        // Depth-tested but not depth-written, and visible from both sides.
        RenderSystem.disableCull();
        // Glows are not written to depth, so overlapping curtains and strips never hide one
        // another, yet blocks in front still hide them.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();

        drawRims(wells, matrix, eye, time);
        drawAuras(wells, matrix, eye, time);
        drawEyeAuras(eyes, matrix, eye, time);
        drawGlints(eyes, matrix, eye, time);

        // Blend, depth-write and culling are restored here. Any early return added between setup
        // and here would leak that state into later rendering.
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * The rim: a flat strip on each well edge, reaching {@code RIM_DEPTH}
     * blocks inward, breathing and fading in with the well's age.
     */
    private static void drawRims(List<VoidWells.Well> wells, Matrix4f matrix,
                                 Vec3 eye, float time) {
        RenderSystem.setShaderTexture(0, RIM);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // Breath stays in [0.6, 1], so alpha below is zero or less only when the well's age gives
        // an ease of 0.
        float breath = 0.8f + 0.2f * Mth.m_14031_(time * 0.11f);

        for (VoidWells.Well well : wells) {
            // Squared distances are compared, so no square root is needed. 96² = 9216.
            if (well.centre().m_82557_(eye) > FARTHEST_GLOW * FARTHEST_GLOW) continue;

            float alpha = breath * ease(VoidWells.age(well, time)
                / RIM_WAKE_TICKS);
            if (alpha <= 0f) continue;

            for (VoidWells.Edge edge : well.edges()) rim(buffer, matrix, eye, edge, alpha);
        }
        finish(buffer);
    }

    /**
     * One strip: the boundary edge, its inner edge, and the depth between,
     * lifted just above the floor.
     */
    private static void rim(BufferBuilder buffer, Matrix4f matrix, Vec3 eye,
                            VoidWells.Edge edge, float alpha) {
        BlockPos pos = edge.pos();
        Direction side = edge.side();
        // A side on the X axis means the edge line runs along Z. The strip then has fixed X and
        // spans one block in Z.
        boolean alongZ = side.m_122434_() == Direction.Axis.X;
        boolean positive = side.m_122421_() == Direction.AxisDirection.POSITIVE;

        // On a positive side the boundary is the block's far face (+1). Inner then steps back
        // toward the block's centre, so the strip always lies inside the edge block.
        double edgeAt = (alongZ ? pos.m_123341_() : pos.m_123343_()) + (positive ? 1 : 0);
        double innerAt = edgeAt + (positive ? -RIM_DEPTH : RIM_DEPTH);
        double from = alongZ ? pos.m_123343_() : pos.m_123341_();
        // SURFACE_HEIGHT is the floor height within the block. LIFT keeps the strip off that surface.
        double y = pos.m_123342_() + VoidWells.SURFACE_HEIGHT + LIFT;

        // V = 0 on the boundary, 1 at the inner edge.
        double[][] corners = {
            {edgeAt,  from,        0d},
            {edgeAt,  from + 1,    0d},
            {innerAt, from + 1,    1d},
            {innerAt, from,        1d},
        };
        for (int i = 0; i < 4; i++) {
            double[] c = corners[i];
            double x = alongZ ? c[0] : c[1];
            double z = alongZ ? c[1] : c[0];
            // Corners 0 and 3 sit at from, so U runs 0→1 along the edge and V runs across the
            // strip.
            float u = (i == 0 || i == 3) ? 0f : 1f;
            buffer.m_252986_(matrix, (float) (x - eye.f_82479_), (float) (y - eye.f_82480_),
                    (float) (z - eye.f_82481_))
                .m_7421_(u, (float) c[2])
                .m_85950_(1f, 1f, 1f, alpha)
                .m_5752_();
        }
    }

    /**
     * The well aura: an animated curtain rising from each edge, cross-faded
     * between consecutive frames of the packed sheet.
     */
    private static void drawAuras(List<VoidWells.Well> wells, Matrix4f matrix,
                                  Vec3 eye, float time) {
        RenderSystem.setShaderTexture(0, AURA);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        float frame = time / TICKS_PER_AURA_FRAME;
        // Example: time 83 gives frame 16.6, frame0 = 0, frame1 = 1 and blend 0.6. The index wraps
        // past the last frame back to the first.
        int frame0 = (int) frame % AURA_FRAMES;
        int frame1 = (frame0 + 1) % AURA_FRAMES;
        // The two curtains' alphas, fade·(1−blend) and fade·blend, add up to fade, so brightness
        // holds steady across a frame change.
        float blend = frame - (int) frame;
        float breath = 0.85f + 0.15f * Mth.m_14031_(time * 0.07f);

        for (VoidWells.Well well : wells) {
            if (well.centre().m_82557_(eye) > FARTHEST_GLOW * FARTHEST_GLOW) continue;

            float fade = AURA_STRENGTH * breath * ease(VoidWells.age(well, time)
                / RIM_WAKE_TICKS);

            for (VoidWells.Edge edge : well.edges()) {
                BlockPos pos = edge.pos();
                Direction side = edge.side();
                boolean alongZ = side.m_122434_() == Direction.Axis.X;
                // Just inside the block face on the edge's side.
                double edgeAt = (alongZ ? pos.m_123341_() : pos.m_123343_())
                    + (side.m_122421_() == Direction.AxisDirection.POSITIVE ? 0.996d : 0.004d);
                double from = alongZ ? pos.m_123343_() : pos.m_123341_();
                double base = pos.m_123342_() + VoidWells.SURFACE_HEIGHT;
                curtain(buffer, matrix, eye, alongZ, edgeAt, from, from + 1d, base, base + AURA_REACH,
                    frame0, WHITE, fade * (1f - blend));
                curtain(buffer, matrix, eye, alongZ, edgeAt, from, from + 1d, base, base + AURA_REACH,
                    frame1, WHITE, fade * blend);
            }
        }
        finish(buffer);
    }

    /**
     * The eye's aura: a low curtain on each of the four sides around the
     * seated eye, in the eye's bright tint, pulsing with a per-eye phase.
     */
    private static void drawEyeAuras(List<VoidWells.SeatedEye> eyes, Matrix4f matrix,
                                     Vec3 eye, float time) {
        RenderSystem.setShaderTexture(0, EYE_AURA);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        float frame = time / TICKS_PER_AURA_FRAME;
        int frame0 = (int) frame % AURA_FRAMES;
        int frame1 = (frame0 + 1) % AURA_FRAMES;
        float blend = frame - (int) frame;

        for (VoidWells.SeatedEye seated : eyes) {
            BlockPos pos = seated.pos();
            if (Vec3.m_82512_(pos).m_82557_(eye) > FARTHEST_GLOW * FARTHEST_GLOW) continue;

            int tint = seated.tint().bright();
            // Glow swings between 0.525 and 0.7. The per-eye phase keeps neighbouring eyes out of
            // step.
            float glow = EYE_GLOW_STRENGTH * (0.75f + 0.25f * Mth.m_14031_(
                time * 0.09f + phaseOf(pos)));
            double plane = pos.m_123342_() + EYE_SEAT_HEIGHT;
            double top = plane + EYE_GLOW_REACH;

            for (int side = 0; side < 4; side++) {
                // Sides 0 and 1 are walls at fixed X (minus and plus), sides 2 and 3 at fixed Z.
                boolean alongZ = side < 2;
                double centre = alongZ ? pos.m_123341_() + 0.5d : pos.m_123343_() + 0.5d;
                double wall = centre + (side % 2 == 0 ? -EYE_HALF_WIDTH : EYE_HALF_WIDTH);
                double from = (alongZ ? pos.m_123343_() : pos.m_123341_()) + 0.5d - EYE_HALF_WIDTH;
                // 0.54 is twice EYE_HALF_WIDTH, so each wall spans the full width of the box,
                // centre ± 0.27.
                double to = from + 0.54d;
                curtain(buffer, matrix, eye, alongZ, wall, from, to, plane, top,
                    frame0, tint, glow * (1f - blend));
                curtain(buffer, matrix, eye, alongZ, wall, from, to, plane, top,
                    frame1, tint, glow * blend);
            }
        }
        finish(buffer);
    }

    /** One vertical curtain showing one frame of the packed sheet. */
    private static void curtain(BufferBuilder buffer, Matrix4f matrix, Vec3 eye,
                                boolean alongZ, double wall, double from, double to,
                                double plane, double top, int frame, int tint, float alpha) {
        // A zero-alpha frame, such as the outgoing frame at blend 0 or a well not yet woken, adds
        // no vertices.
        if (alpha <= 0f) return;
        // Example: frame 3 of 16 covers V from 0.1875 to 0.25 of the packed sheet.
        float v0 = frame / (float) AURA_FRAMES;
        float v1 = (frame + 1f) / AURA_FRAMES;
        // V runs from the frame's first row at the plane to its last at the top.
        double[][] corners = {
            {from, plane, 0d, v0},
            {to,   plane, 1d, v0},
            {to,   top,   1d, v1},
            {from, top,   0d, v1},
        };
        for (double[] c : corners) {
            double x = alongZ ? wall : c[0];
            double z = alongZ ? c[0] : wall;
            buffer.m_252986_(matrix, (float) (x - eye.f_82479_), (float) (c[1] - eye.f_82480_),
                    (float) (z - eye.f_82481_))
                .m_7421_((float) c[2], (float) c[3])
                .m_85950_(Tinting.red(tint), Tinting.green(tint), Tinting.blue(tint), alpha)
                .m_5752_();
        }
    }

    /**
     * The eye's glint: a flat, pulsing quad lying just above the eye block's
     * top face, in the eye's bright tint.
     */
    private static void drawGlints(List<VoidWells.SeatedEye> eyes, Matrix4f matrix,
                                   Vec3 eye, float time) {
        RenderSystem.setShaderTexture(0, GLINT);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        for (VoidWells.SeatedEye seated : eyes) {
            BlockPos pos = seated.pos();
            int tint = seated.tint().bright();
            if (Vec3.m_82512_(pos).m_82557_(eye) > FARTHEST_GLOW * FARTHEST_GLOW) continue;

            float flare = 0.5f + 0.5f * Mth.m_14031_(time * 0.13f + phaseOf(pos));
            // Flare is in [0, 1], so the half-width runs 0.336 to 0.42 and the alpha below runs
            // 0.45 to 0.85.
            double half = GLINT_HALF_WIDTH * (0.8d + 0.2d * flare);
            double cx = pos.m_123341_() + 0.5d;
            double cy = pos.m_123342_() + EYE_TOP_HEIGHT + LIFT;
            double cz = pos.m_123343_() + 0.5d;

            double[][] corners = {
                {-half, -half, 0d, 0d},
                {-half,  half, 0d, 1d},
                { half,  half, 1d, 1d},
                { half, -half, 1d, 0d},
            };
            // c[0] offsets X and c[1] offsets Z. The quad lies flat at height cy.
            for (double[] c : corners) {
                buffer.m_252986_(matrix, (float) (cx + c[0] - eye.f_82479_),
                        (float) (cy - eye.f_82480_), (float) (cz + c[1] - eye.f_82481_))
                    .m_7421_((float) c[2], (float) c[3])
                    .m_85950_(Tinting.red(tint), Tinting.green(tint), Tinting.blue(tint),
                          0.45f + 0.4f * flare)
                    .m_5752_();
            }
        }
        finish(buffer);
    }

    /** @return a phase in [0, 2π) derived from the block position, stable per eye. */
    private static float phaseOf(BlockPos pos) {
        // Masking with 15 keeps the result in 0..15 even for negative coordinates, giving one of
        // 16 steps of 2π/16. Example: x = 1, z = 2 gives 65 & 15 = 1, a phase of about 0.393.
        return ((pos.m_123341_() * 31 + pos.m_123343_() * 17) & 15)
            * (float) Math.PI * 2f / 16f;
    }

    private static void finish(BufferBuilder buffer) {
        // Each pass ends its own batch here, because each pass binds a different texture before
        // building.
        BufferBuilder.RenderedBuffer built = buffer.m_231168_();
        // Only a non-null built buffer is uploaded and drawn.
        if (built != null) BufferUploader.m_231202_(built);
    }
}
