/*
 * Drives one Host through real GL with a single ring seated at C and checks what the mod's
 * shaders, portal and gateway renderers, glow pass, lens and canvas textures draw. frame() clears
 * the recorders for uploaded draws, vanilla end-portal draws and beacon beams, renders one frame
 * at partial tick 0.5 and returns that frame's draws, so each assertion sees only one frame. The
 * tests run in method-name order and build on each other: the shaders reloaded at the end of a and
 * e, the client config reset to empty after each change, the oculus entry added in c, and the ring
 * at C kept throughout.
 */
package com.nortalio.gargantua;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.BufferUploader.Draw;
import com.nortalio.gargantua.content.portal.client.VoidShaders;
import com.nortalio.gargantua.content.portal.client.VoidWells;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer.VanillaDraw;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import standin.Host;

/** Shaders, portal and gateway renderers, canvas, glow and lens, drawn through real GL. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class VoidRenderTest {
    /**
     * Names of the three gargantua shader programs, as draws report them.
     */
    static final String SURFACE = "gargantua:void_surface", LENS = "gargantua:void_lens", GATE = "gargantua:void_gateway";
    /**
     * C is the ring's centre, and the surface canvas below maps x from -1 and z from 7, over three
     * blocks each, to 0..1. G is where test e places its gateway.
     */
    static final BlockPos C = new BlockPos(0, 64, 8), G = new BlockPos(-3, 60, 0);
    @TempDir static Path dir;
    static Host host;
    /**
     * The VoidWells tick count when the well at C first appeared; every age in the asserts is
     * now() minus this.
     */
    static int born;
    /**
     * The blend, blend destination, depth mask and cull state captured after translucent blocks,
     * holding what the glow pass left behind.
     */
    static Object[] glowLeft;

    @BeforeAll static void start() {
        host = new Host(dir, GargantuaMod.class);
        host.buildRing(C);
        host.seatRing(C);
        while (VoidWells.wellAt(C) == null) host.tick();
        born = VoidWells.ticks();
        host.tick(8);
    }

    static List<Draw> frame() {
        // All three recorders are cleared so the returned draws, vanillaDraws and beams hold only
        // this frame's output.
        BufferUploader.reset();
        TheEndPortalRenderer.reset();
        BeaconRenderer.reset();
        host.frame(0.5f);
        return BufferUploader.draws();
    }

    /**
     * Keeps only the draws made with the named program, in draw order.
     */
    static List<Draw> frame(String shader) { return frame().stream().filter(d -> shader.equals(d.shader())).toList(); }

    /**
     * The time frame() renders at: the well tick count plus the 0.5 partial tick.
     */
    static float now() { return VoidWells.ticks() + 0.5f; }

    /**
     * Smoothstep clamped to 0..1, the curve the asserts expect the mod's fade-ins to follow:
     * ease(0.25) = 0.0625 × 2.5 = 0.15625, and ease(0.5) = 0.5.
     */
    static float ease(float t) { t = Math.min(1, Math.max(0, t)); return t * t * (3 - 2 * t); }

    static float u(Draw d, String name) { return d.uniforms().get(name)[0]; }

    /**
     * Compares a three-float uniform within 1e-5, casting the expected doubles to float first.
     */
    static void u3(Draw d, String name, double x, double y, double z) {
        assertArrayEquals(new float[] {(float) x, (float) y, (float) z}, d.uniforms().get(name), 1e-5f, name);
    }

    /**
     * The point that buffered vertex positions are relative to; the asserts add it back to get
     * world coordinates.
     */
    static Vec3 eye() { return host.client.f_91063_.m_109153_().m_90583_(); }

    /**
     * Rewrites the whole client file and reloads it. Writing an empty string removes every key,
     * which the tests use to get back to default behaviour.
     */
    static void client(String toml) throws IOException {
        Files.writeString(dir.resolve("config/gargantua-client.toml"), toml);
        host.reloadConfigs();
    }

    /**
     * Posts shader registration again with a resource lookup that reports any path ending in
     * missing as absent. "-" matches no shader file, so passing it reloads all three programs.
     */
    static void shaders(String missing) {
        host.modBus.post(new RegisterShadersEvent(id ->
                id.m_135815_().endsWith(missing) ? Optional.empty() : host.assets.m_213713_(id)));
    }

    /**
     * The gargantua-namespace textures of the render types that hold buffers, which are the canvas
     * textures, in buffer order.
     */
    static List<ResourceLocation> canvases() {
        return host.buffers.buffers().keySet().stream().map(RenderType::texture)
                .filter(t -> t.getNamespace().equals("gargantua")).toList();
    }

    /**
     * The GL id of a registered texture; a canvas that has been released reads -1 here.
     */
    static int texture(ResourceLocation name) {
        return host.client.m_91097_().registered().get(name).m_117963_();
    }

    static void glow(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Registered at LOWEST priority in test d, so this runs after the mod's own handling of
        // this stage and records the state it left.
        glowLeft = new Object[] {RenderSystem.isBlendEnabled(), RenderSystem.getBlendDst(),
                RenderSystem.isDepthMaskEnabled(), RenderSystem.isCullEnabled()};
    }

    @Test void aShadersLoadAndAFailedOneLeavesItAndLaterOnesNull() {
        // All three programs must exist in GL before one is broken.
        for (var s : List.of(VoidShaders.surface(), VoidShaders.lens(), VoidShaders.gateway())) {
            assertTrue(GL30.glIsProgram(s.getProgramId()));
        }
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        // System.err is swapped only around the reload and restored in finally, so a failing
        // reload can't leave it captured.
        try { shaders("void_surface.vsh"); } finally { System.setErr(err); }
        assertTrue(log.toString().contains("Gargantua shaders failed to load"), log::toString);
        // A failure in the first program nulls the other two as well. A frame then draws nothing
        // with a gargantua program and falls back to nine vanilla draws of the down and up faces,
        // one for each portal block.
        assertNull(VoidShaders.surface());
        assertNull(VoidShaders.lens());
        assertNull(VoidShaders.gateway());
        assertTrue(frame().stream().noneMatch(d -> d.shader() != null && d.shader().startsWith("gargantua:")));
        assertEquals(9, TheEndPortalRenderer.vanillaDraws().stream()
                .filter(v -> v.faces().equals(List.of(Direction.DOWN, Direction.UP))).count());
        // Reloading with nothing missing brings all three back under their names for the tests
        // that follow.
        shaders("-");
        assertEquals(List.of(SURFACE, LENS, GATE),
                List.of(VoidShaders.surface().getName(), VoidShaders.lens().getName(), VoidShaders.gateway().getName()));
    }

    @Test void bPortalBlocksDrawTheirPartOfTheWellsCanvasOrVanilla() throws IOException {
        List<Draw> paint = frame(SURFACE);
        // The whole well is one surface draw, not one per portal block.
        assertEquals(1, paint.size());
        Draw d = paint.get(0);
        assertTrue(d.drawn() && d.glError() == 0);
        // The quad's u runs from -1.5 to 1.5, matching the Reach uniform asserted below.
        assertEquals(List.of(-1.5f, 1.5f, 1.5f, -1.5f), d.vertices().stream().map(Vertex::u).toList());
        Vec3 e = eye();
        float age = now() - born;
        // Eye is the camera relative to the middle of C's block at height 64.75, the level of the
        // portal tops.
        u3(d, "Eye", e.f_82479_ - 0.5, e.f_82480_ - 64.75, e.f_82481_ - 8.5);
        assertEquals(1.5f, u(d, "Reach"));
        // VoidTime is the frame time in seconds, at 20 ticks a second.
        assertEquals(now() / 20, u(d, "VoidTime"), 1e-5f);
        // Wake eases in from age 4 over 66 ticks, and Flash falls linearly to 0 at age 16. At age
        // 8.5, for example, Wake is ease(4.5 / 66) ≈ 0.0133 and Flash is 0.85 × (1 − 8.5 / 16) ≈
        // 0.398.
        assertEquals(ease((age - 4) / 66), u(d, "Wake"), 1e-6f);
        assertEquals(0.85f * (1 - age / 16), u(d, "Flash"), 1e-6f);
        assertEquals(Set.of(), VoidShaders.surface().missingUniforms());
        // The first gargantua canvas belongs to the ring's well, and its render type holds the
        // well's block faces.
        List<Vertex> faces = host.buffers.vertices(RenderType.m_110460_(canvases().get(0), false));
        // 72 vertices are nine blocks, each with a top quad and a bottom quad: 9 × 2 × 4. The loop
        // confirms that half of them are on top.
        assertEquals(72, faces.size());
        int top = 0;
        for (Vertex v : faces) {
            double y = v.y() + e.f_82480_;
            top += y > 64.5 ? 1 : 0;
            // Tops sit at 64.75 facing up and bottoms at 64.375 facing down. u and v map world x
            // from -1 and z from 7 over three blocks, so x = 0.5 gives u = (0.5 + 1) / 3 = 0.5.
            assertEquals(y > 64.5 ? 64.75 : 64.375, y, 1e-4);
            assertEquals(y > 64.5 ? 1 : -1, v.ny());
            assertEquals((v.x() + e.f_82479_ + 1) / 3, v.u(), 1e-4);
            assertEquals((v.z() + e.f_82481_ - 7) / 3, v.v(), 1e-4);
        }
        assertEquals(36, top);
        // With deep surfaces off there is no surface draw and all nine blocks go back to the
        // vanilla renderer.
        client("[surface]\ndeep = false\n");
        assertEquals(List.of(), frame(SURFACE));
        assertEquals(9, TheEndPortalRenderer.vanillaDraws().size());
        client("");
    }

    @Test void cLensDrawsARipplePerWellAndAlongGatewayBeamsUnlessSwitchedOff() throws IOException {
        List<Draw> lens = frame(LENS);
        assertEquals(1, lens.size());
        Draw d = lens.get(0);
        float age = now() - born;
        // Shock grows linearly with age and reaches 1 at age 34.
        assertEquals(age / 34, u(d, "Shock"), 1e-6f);
        // Bend is 0.12 times the Wake ease times a slow factor that swings between 0.7 and 1.0.
        assertEquals(0.12f * ease((age - 4) / 66) * (0.85f + 0.15f * (float) Math.sin(now() * 0.05f)), u(d, "Bend"), 1e-6f);
        // The lens samples a texture given as a GL id rather than a resource name, and draws into
        // the same framebuffer that test f calls main.
        assertTrue(d.drawn() && d.glError() == 0 && d.textures().get(0) instanceof Integer);
        assertEquals(host.client.m_91385_().f_83920_, d.framebuffer());
        Vec3 e = eye();
        List<Vertex> q = d.vertices();
        // The well's ripple quad is 6 across, centred on z 8.5 at height 65.35, which is 0.6 above
        // the portal tops.
        assertEquals(6, Math.hypot(q.get(0).x() - q.get(1).x(), q.get(0).z() - q.get(1).z()), 1e-4);
        assertEquals(8.5 - e.f_82481_, q.stream().mapToDouble(Vertex::z).sum() / 4, 1e-4);
        assertEquals(65.35 - e.f_82480_, q.stream().mapToDouble(Vertex::y).sum() / 4, 1e-4);
        // A pack reported in use changes nothing while oculus isn't listed. Once it is listed,
        // ShaderPacks.inUse is true and the lens is skipped.
        IrisApi.getInstance().setShaderPackInUse(true);
        assertEquals(1, frame(LENS).size());
        ModList.get().add(new ModInfo("oculus", null));
        assertEquals(0, frame(LENS).size());
        IrisApi.getInstance().setShaderPackInUse(false);
        // Fabulous graphics suppress the lens as well.
        Minecraft.setFabulous(true);
        assertEquals(0, frame(LENS).size());
        Minecraft.setFabulous(false);
        // Switching the lens off, or setting its strength to zero, removes the ripple; the empty
        // config brings it back.
        client("[lens]\nenabled = false\n");
        assertEquals(0, frame(LENS).size());
        client("[lens]\nstrength = 0.0\n");
        assertEquals(0, frame(LENS).size());
        client("");
        assertEquals(1, frame(LENS).size());

        // A spawning gateway within 48 blocks, its beam past 24 above and below the eye: after the
        // well's, 69 ripples 1.1 across and 0.7 apart up the beam, from 24 below the eye.
        host.setBlock(20, 64, 0, Blocks.f_50446_.defaultBlockState());
        host.tick(12);
        lens = frame(LENS);
        // The last beam ripple centres at -24 + 0.7 × 68 = 23.6, which is still within 24 above
        // the eye.
        assertEquals(1 + 69, lens.size());
        e = eye();
        for (int i = 1; i < lens.size(); i++) {
            q = lens.get(i).vertices();
            assertEquals(1.1, Math.hypot(q.get(0).x() - q.get(1).x(), q.get(0).z() - q.get(1).z()), 1e-4);
            assertEquals(20.5 - e.f_82479_, q.stream().mapToDouble(Vertex::x).sum() / 4, 1e-4);
            assertEquals(0.5 - e.f_82481_, q.stream().mapToDouble(Vertex::z).sum() / 4, 1e-4);
            assertEquals(-24 + 0.7 * (i - 1), q.stream().mapToDouble(Vertex::y).sum() / 4, 1e-3);
        }
        // Once the block is removed and four ticks pass, only the well's ripple remains.
        host.setBlock(20, 64, 0, Blocks.AIR.defaultBlockState());
        host.tick(4);
        assertEquals(1, frame(LENS).size());
    }

    @Test void dGlowDrawsRimsAurasEyeAurasAndGlintsThenPutsStateBack() {
        host.setBlock(75, 64, 75, Blocks.END_PORTAL_FRAME.defaultBlockState().setValue(Blocks.EYE, true));
        host.tick(4);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, VoidRenderTest::glow);
        Map<String, Draw> pass = new HashMap<>();
        // Draws are keyed by texture path, so if a texture is drawn twice only its last draw is
        // kept.
        for (Draw d : frame("minecraft:position_tex_color")) {
            if (d.textures().get(0) instanceof ResourceLocation t && t.getNamespace().equals("gargantua")) {
                pass.put(t.m_135815_(), d);
            }
        }
        assertEquals(List.of(48, 96, 384, 48), Stream.of("void_rim", "void_aura", "eye_aura", "eye_glint")
                .map(n -> pass.get("textures/misc/" + n + ".png").vertexCount()).toList());
        Draw rim = pass.get("textures/misc/void_rim.png");
        // The rim is additive, with destination factor ONE, writes no depth, has culling off and
        // still depth-tests.
        assertEquals(List.of(true, GlStateManager.DestFactor.ONE, false, false, true),
                List.of(rim.blend(), rim.blendDst(), rim.depthMask(), rim.cull(), rim.depthTest()));
        // Rim alpha pulses between 0.6 and 1.0 and fades in over 30 ticks of well age. Every rim
        // vertex sits at 64.754, just above the portal tops at 64.75.
        float alpha = (0.8f + 0.2f * (float) Math.sin(now() * 0.11f)) * ease((now() - born) / 30);
        for (Vertex v : rim.vertices()) {
            assertEquals(alpha, v.a(), 1e-5f);
            assertEquals(64.754, v.y() + eye().f_82480_, 1e-4);
        }
        // After the pass, blending is off, the destination factor is back to ONE_MINUS_SRC_ALPHA,
        // and depth writes and culling are on again.
        assertEquals(List.of(false, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, true, true), List.of(glowLeft));
    }

    @Test void eGatewayDrawsBeamHaloAndTheFacesInFrontOrVanilla() {
        host.setBlock(G.m_123341_(), G.m_123342_(), G.m_123343_(), Blocks.f_50446_.defaultBlockState());
        // Fifty ticks after the gateway is placed, the swell passed is sin(50.5 / 200 × π) ≈ 0.713
        // with no flash, and the beams are 228 high.
        host.tick(50);
        gateway(228, (float) Math.sin(50.5f / 200 * 3.1415927f), 0);
        host.tick(150);
        ((TheEndGatewayBlockEntity) host.level().m_7702_(G)).coolDown();
        host.tick(10);
        float swell = (float) Math.sin((1 - 29.5f / 40) * 3.1415927f);
        gateway(36, swell, 0.55f * swell);
        // Without the gateway fragment shader no gateway face is drawn. The block falls back to
        // one vanilla end_gateway draw of all six faces at partial tick 0.5, with no beams.
        shaders("void_gateway.fsh");
        assertEquals(List.of(), frame(GATE));
        assertEquals(List.of(new VanillaDraw("end_gateway", G, List.of(Direction.values()), 0.5f, 0xF000F0,
                OverlayTexture.f_118083_)),
                TheEndPortalRenderer.vanillaDraws().stream().filter(v -> v.renderer().equals("end_gateway")).toList());
        assertEquals(List.of(), BeaconRenderer.beams());
        // Restores all three programs for test f.
        shaders("-");
    }

    /**
     * Checks one frame of the gateway at G: four beams, two face draws and three canvases.
     */
    static void gateway(int height, float swell, float flash) {
        List<Draw> faces = frame(GATE);
        List<BeaconRenderer.Beam> beams = BeaconRenderer.beams();
        assertEquals(4, beams.size());
        // The three outer beams widen with swell. At swell 1, spread is 0.16 and the glow radii
        // are 0.072, 0.112 and 0.16; at swell 0, spread is 0.096.
        float spread = 0.16f * (0.6f + 0.4f * swell);
        float[][] radii = {{0.035f, 0.035f}, {0, spread * 0.45f}, {0, spread * 0.7f}, {0, spread}};
        for (int i = 0; i < 4; i++) {
            BeaconRenderer.Beam b = beams.get(i);
            // Each beam starts height blocks below and is 2 × height long, so it reaches the same
            // distance above.
            assertEquals(List.of(GargantuaMod.id("textures/misc/void_beam.png"), -height, 2 * height),
                    List.of(b.texture(), b.yOffset(), b.height()));
            assertArrayEquals(radii[i], new float[] {b.beamRadius(), b.glowRadius()}, 1e-6f);
            assertArrayEquals(i == 0 ? new float[] {0.016f, 0.039f, 0.063f} : new float[] {0.55f, 1, 0.86f}, b.color());
        }
        assertEquals(2, faces.size());
        // For the faces, Eye is the camera relative to the middle of G's block.
        Vec3 e = eye().m_82546_(Vec3.m_82512_(G));
        // Each face is given by its centre's offset from the block middle and the two unit axes it
        // spans, in draw order.
        float[][][] axes = {{{0, 0.5f, 0}, {1, 0, 0}, {0, 0, -1}}, {{0.5f, 0, 0}, {0, 1, 0}, {0, 0, 1}}};
        for (int i = 0; i < 2; i++) {
            Draw d = faces.get(i);
            assertTrue(d.drawn() && d.glError() == 0);
            u3(d, "Eye", e.f_82479_, e.f_82480_, e.f_82481_);
            String[] names = {"FaceCentre", "Across", "Along"};
            for (int k = 0; k < 3; k++) u3(d, names[k], axes[i][k][0], axes[i][k][1], axes[i][k][2]);
            // VoidTime is the frame time in seconds plus a fixed 7 × 97 / 64 ≈ 10.61.
            assertEquals(now() / 20 + 7 * 97 / 64f, u(d, "VoidTime"), 1e-4f);
            assertEquals(flash, u(d, "Flash"), 1e-6f);
        }
        assertEquals(Set.of(), VoidShaders.gateway().missingUniforms());
        List<ResourceLocation> c = canvases();
        // Three canvases now exist: the well's, then two for the gateway, whose vertices lie at y
        // 61 and at x -2, one block past G on those axes.
        assertEquals(3, c.size());
        Vec3 cam = eye();
        host.buffers.vertices(RenderType.m_110460_(c.get(1), false)).forEach(v -> assertEquals(61, v.y() + cam.f_82480_, 1e-4));
        host.buffers.vertices(RenderType.m_110460_(c.get(2), false)).forEach(v -> assertEquals(-2, v.x() + cam.f_82479_, 1e-4));
    }

    @Test void fCanvasIsSizedPaintedOnceAFrameReapedAndDroppedOnLogout() throws IOException {
        // A row of 17 blocks at z -12, from x -8 to 8, adds a fourth canvas.
        for (int x = -8; x <= 8; x++) host.setBlock(x, 64, -12, Blocks.f_50257_.defaultBlockState());
        host.tick(4);
        List<Draw> draws = frame();
        int main = host.client.m_91385_().f_83920_;
        // Painting canvases goes to offscreen framebuffers, twice this frame, while every glow
        // draw stays on the main framebuffer.
        assertEquals(2, draws.stream().filter(d -> SURFACE.equals(d.shader()) && d.framebuffer() != main).count());
        assertTrue(draws.stream().filter(d -> "minecraft:position_tex_color".equals(d.shader()))
                .allMatch(d -> d.framebuffer() == main));
        int[] viewport = new int[4];
        // After the offscreen painting the viewport must be back to 0, 0 and the main target's
        // full size.
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        assertArrayEquals(new int[] {0, 0, host.client.m_91385_().f_83915_, host.client.m_91385_().f_83916_}, viewport);
        List<ResourceLocation> names = canvases();
        // Canvas textures are named canvas/ followed by a number.
        assertTrue(names.stream().allMatch(n -> n.m_135815_().matches("canvas/\\d+")));
        // Widths are read back from GL in canvas order.
        assertEquals(List.of(192, 64, 64, 1024), names.stream().map(n -> {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture(n));
            return GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        }).toList());
        // With deep surfaces off the canvases go unused. They survive 200 frames, and on the 201st
        // their ids read -1, meaning they were released.
        client("[surface]\ndeep = false\n");
        for (int i = 0; i < 200; i++) host.frame(0.5f);
        assertTrue(names.stream().allMatch(n -> texture(n) > 0));
        host.frame(0.5f);
        assertTrue(names.stream().allMatch(n -> texture(n) == -1));
        // Turning the surface back on repaints the canvases under the same names with new
        // textures.
        client("");
        frame();
        assertEquals(Set.copyOf(names), Set.copyOf(canvases()));
        assertTrue(names.stream().allMatch(n -> texture(n) > 0));
        // Logging out releases every canvas by the next frame.
        host.logOut();
        host.frame(0.5f);
        assertTrue(names.stream().allMatch(n -> texture(n) == -1));
    }
}
