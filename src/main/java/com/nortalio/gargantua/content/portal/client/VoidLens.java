/*
 * Each frame at the after-particles stage, onRenderLevel gathers ripples from nearby void wells
 * (wellRipple) and gateway beams (beamRipples) into one list, copies the main frame into a shared
 * off-screen target (capture), then draws each ripple as a camera-facing quad through the lens
 * shader sampling that copy (draw). All ripple centres are stored relative to the camera eye, and
 * the quads are drawn with an identity model-view, so only the event's pose matrix places them.
 * The copy target is kept between frames in a static field and resized when the window size
 * changes.
 */
package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.compat.oculus.ShaderPacks;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL30;

/**
 * Bends the scene behind void wells and gateway beams: the frame is copied, then redrawn through
 * the lens shader on one camera-facing quad per ripple.
 */
public final class VoidLens
{
    /** Wells and gateways farther than this from the camera are not lensed. */
    private static final double FARTHEST_SEEN = 48D;
    /**
     * Raises each well's lens centre by this much above the well's own centre.
     */
    private static final double HOVER = 0.6D;

    /** Lens radius per unit of a well's radius. */
    private static final double RADIUS_PER_REACH = 1.6D;

    /** Added to the scaled lens radius of a well. */
    private static final double RADIUS_MARGIN = 0.6D;

    /** Bend at rest — small; this is a filament at the edge of vision, not a distortion field. */
    private static final float REST_BEND = 0.12F;
    /** Length of the shock ripple, in ticks. */
    private static final float SHOCK_TICKS = 34F;
    /**
     * Marker for no active shock; valid shock values run from 0 up to just under 1.
     */
    private static final float NO_SHOCK = -1F;

    /* Size and spacing of the lens discs sampled along a beam. */
    private static final double BEAM_LENS_RADIUS = 0.55D;
    private static final double BEAM_LENS_STEP = 0.7D;
    /** How far above and below the eye beam ripples are sampled. */
    private static final double BEAM_LENS_REACH = 24D;
    /**
     * Beam bend before scaling by configured strength, beam swell and shimmer.
     */
    private static final float BEAM_BEND = 0.07F;
    /** The most beam ripples a frame may stack up. */
    private static final int MOST_RIPPLES = 96;

    /** Copy of the frame, refilled on every pass. */
    @Nullable
    private static RenderTarget scene;

    /**
     * Static holder only; never instantiated.
     */
    private VoidLens()
    {
    }

    /**
     * Centre is eye-relative; shock is a 0..1 progress fraction or NO_SHOCK.
     */
    private record Ripple(Vec3 centre, double radius, float bend, float shock) { }

    public static void onRenderLevel(RenderLevelStageEvent event)
    {
        // Runs at a single stage so the frame copy already holds terrain, entities and particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
        {
            return;
        }
        ShaderInstance shader = VoidShaders.lens();
        float configured = GargantuaClientConfig.LENS_STRENGTH.get().floatValue();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (shader == null || level == null || configured <= 0F
                || !GargantuaClientConfig.LENS_ENABLED.get()
                || Minecraft.m_91085_() || ShaderPacks.inUse())
        {
            return;
        }
        Vec3 eye = event.getCamera().m_90583_();
        float now = VoidWells.ticks() + event.getPartialTick();
        List<Ripple> ripples = new ArrayList<>();
        for (VoidWells.Well w : VoidWells.all())
        {
            // Squared distances are compared to avoid a square root per well.
            if (w.centre().m_82557_(eye) > FARTHEST_SEEN * FARTHEST_SEEN)
            {
                continue;
            }
            wellRipple(w, eye, now, configured, ripples);
        }
        /* Gateway beams are lensed along their length too. */
        for (BlockPos gate : VoidWells.gateways())
        {
            if (Vec3.m_82512_(gate).m_82557_(eye) > FARTHEST_SEEN * FARTHEST_SEEN)
            {
                continue;
            }
            beamRipples(level, gate, eye, now, configured, event.getPartialTick(), ripples);
        }
        // With nothing to bend, the frame copy and the state changes are skipped entirely.
        if (ripples.isEmpty())
        {
            return;
        }

        Vector3f left = event.getCamera().m_252775_();
        Vector3f up = event.getCamera().m_253028_();
        Matrix4f projection = event.getPoseStack().m_85850_().m_252922_();

        // The quads sample this copy while writing back into the main target, since a framebuffer
        // cannot be sampled and drawn to at once.
        RenderTarget copy = capture(Minecraft.m_91087_().m_91385_());

        PoseStack modelView = RenderSystem.getModelViewStack();
        // The identity model-view is pushed so the vertex positions pass only through the pose
        // matrix given to draw; it is popped at the end.
        modelView.m_85836_();
        modelView.m_166856_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderTexture(0, copy.m_83975_());
        RenderSystem.enableDepthTest();
        // Depth is tested but not written, so lens quads are hidden behind nearer geometry yet
        // never occlude anything drawn later; culling is off because quad winding does not matter
        // here.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        for (Ripple ripple : ripples)
        {
            draw(shader, projection, left, up, ripple);
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    private static void wellRipple(VoidWells.Well w, Vec3 eye, float now, float configured, List<Ripple> out)
    {
        float age = VoidWells.age(w, now);
        // A well of radius 2 gets a lens radius of 2 × 1.6 + 0.6 = 3.8.
        double radius = w.radius() * RADIUS_PER_REACH + RADIUS_MARGIN;
        Vec3 centre = w.centre().m_82520_(0D, HOVER, 0D).m_82546_(eye);
        // The bend grows with the eye's distance from the lens centre and caps at one lens radius:
        // at 1.9 blocks from a 3.8 lens, inWell is 0.5, so it fades out as the eye enters the
        // well.
        float inWell = (float) Mth.m_14008_(centre.m_82553_() / radius, 0D, 1D);
        // The sine term wobbles the bend slowly between 0.7 and 1.0 of its value.
        float bend = REST_BEND * configured * inWell * VoidVeil.wake(age) * (0.85F + 0.15F * Mth.m_14031_(now * 0.05F));
        // For its first 34 ticks of age a well sends out a shock whose progress runs 0 to 1; a
        // negative age gives no shock.
        float shock = (age >= 0F && age < SHOCK_TICKS) ? age / SHOCK_TICKS : NO_SHOCK;
        // A well with neither bend nor shock adds no quad.
        if (bend > 0F || shock >= 0F)
        {
            out.add(new Ripple(centre, radius, bend, shock));
        }
    }

    /**
     * Samples small ripples along a gateway's beam, limited to the stretch within reach of the eye
     * and to the frame's ripple budget.
     */
    private static void beamRipples(ClientLevel level, BlockPos gate, Vec3 eye, float now, float configured,
                                    float partialTick, List<Ripple> out)
    {
        GatewayBeams.Beam beam = GatewayBeams.of(level.m_7702_(gate), level, partialTick);
        if (beam == null || beam.height() <= 0)
        {
            return;
        }
        Vec3 mouth = Vec3.m_82512_(gate);
        // Only the part of the beam within 24 blocks vertically of the eye is sampled: mouth y
        // 64.5, beam height 100 and eye y 70 give 46 to 94, about 69 discs at 0.7 spacing; if low
        // exceeds high, none are added.
        double low = Math.max(mouth.f_82480_ - beam.height(), eye.f_82480_ - BEAM_LENS_REACH);
        double high = Math.min(mouth.f_82480_ + beam.height(), eye.f_82480_ + BEAM_LENS_REACH);
        // The budget counts the whole list, well ripples included, so many wells leave fewer discs
        // for beams.
        for (double y = low; y <= high && out.size() < MOST_RIPPLES; y += BEAM_LENS_STEP)
        {
            // Shimmer stays between 0.5 and 1.0 and shifts with y so neighbouring discs are out of
            // phase.
            float shimmer = 0.75F + 0.25F * Mth.m_14031_(now * 0.21F + (float) y * 0.9F);
            Vec3 worldPoint = new Vec3(mouth.f_82479_, y, mouth.f_82481_);
            Vec3 centre = worldPoint.m_82546_(eye);
            out.add(new Ripple(centre, BEAM_LENS_RADIUS, BEAM_BEND * configured * beam.swell() * shimmer, NO_SHOCK));
        }
    }

    private static void draw(ShaderInstance shader, Matrix4f projection, Vector3f left, Vector3f up, Ripple ripple)
    {
        // Uniforms are set per ripple because each quad is ended and uploaded on its own below, so
        // they apply to that quad alone.
        shader.m_173356_("Bend").m_5985_(ripple.bend());
        shader.m_173356_("Shock").m_5985_(ripple.shock());

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        float[][] corners = {{-1F, -1F}, {1F, -1F}, {1F, 1F}, {-1F, 1F}};
        Vec3 centre = ripple.centre();
        double radius = ripple.radius();
        for (float[] c : corners)
        {
            // Negating x turns the camera's left vector into rightward travel for corners with +1;
            // the texture coordinates carry each corner's -1..1 position.
            double dx = -c[0] * radius;
            double dy = c[1] * radius;
            buffer.m_252986_(projection,
                    (float) (centre.f_82479_ + left.x() * dx + up.x() * dy),
                    (float) (centre.f_82480_ + left.y() * dx + up.y() * dy),
                    (float) (centre.f_82481_ + left.z() * dx + up.z() * dy))
                    .m_7421_(c[0], c[1]).m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    private static RenderTarget capture(RenderTarget main)
    {
        if (scene == null)
        {
            // Created lazily at the main target's size on first use, then resized only when the
            // window size changes.
            scene = new TextureTarget(main.f_83915_, main.f_83916_, false, Minecraft.f_91002_);
        }
        else if (scene.f_83915_ != main.f_83915_ || scene.f_83916_ != main.f_83916_)
        {
            scene.m_83941_(main.f_83915_, main.f_83916_, Minecraft.f_91002_);
        }
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, scene.f_83920_);
        // Copies colour only, pixel for pixel, so the lens samples the scene as it stands at this
        // stage.
        GL30.glBlitFramebuffer(0, 0, main.f_83915_, main.f_83916_,
                0, 0, scene.f_83915_, scene.f_83916_, GL30.GL_COLOR_BUFFER_BIT, GL30.GL_NEAREST);
        // Rebinds the main target for writing so the lens quads land back in the frame.
        main.m_83947_(false);
        return scene;
    }
}
