/*
 * Exercises the client's full-screen effects on one Host. These are the omen shown after a world's
 * first ring opens, the haze and field-of-view swell near a well, the veil and field-of-view
 * change on crossing through a portal or between dimensions, and the order and GL state in which
 * these overlays draw after the HUD. Each test starts a new world through fresh(), and config()
 * rewrites the client file and reloads it, so every test sets the values it needs. Helpers pick
 * blits out of the recorded GUI calls by texture, and omen letters by colour.
 */
package com.nortalio.gargantua.content.omen.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.GlStateManager.DestFactor;
import com.mojang.blaze3d.systems.RenderSystem;
import com.nortalio.gargantua.GargantuaMod;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.ClientConnection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The omen, the haze, the portal fade and the HUD overlays on the client. */
class ClientOverlaysTest {
    @TempDir static Path dir;
    static Host host;
    /**
     * Counts the worlds opened, so that each fresh() gets its own folder.
     */
    static int worlds;
    static final ResourceLocation HUD = new ResourceLocation("test", "hud");

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Written before the Host exists so that the first load reads it; host is still null, so
        // no reload is attempted.
        config(1, 1, true);
        host = new Host(dir, GargantuaMod.class);
    }

    /** The client config; the haze reaches 9 blocks throughout. */
    static void config(double haze, double warp, boolean fade) throws Exception {
        Files.writeString(dir.resolve("config/gargantua-client.toml"), "[haze]\nstrength = " + haze
                + "\nreach = 9.0\n[warp]\nstrength = " + warp + "\n[fade]\nenabled = " + fade + "\n");
        if (host != null) host.reloadConfigs();
    }

    /** Logs out, lets the client tick with no world, and joins a new world. */
    static void fresh() {
        host.logOut();
        host.tickClient();
        host.openWorld(dir.resolve("w" + worlds++));
    }

    static List<Blit> blits(String name) {
        ResourceLocation tex = GargantuaMod.id("textures/misc/" + name + ".png");
        return host.gui.blits().stream().filter(b -> b.texture().equals(tex)).toList();
    }

    static List<Text> letters() {
        // Omen letters are told apart by their RGB alone, because their alpha follows the omen's
        // strength.
        return host.gui.strings().stream().filter(t -> (t.argb() & 0xFFFFFF) == 0xD6F4EC).toList();
    }

    static void portal(int cx, int cz) {
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) host.setBlock(cx + x, 64, cz + z, Blocks.f_50257_.defaultBlockState());
    }

    static long omenSounds() {
        return host.client.m_91106_().played().stream()
                .filter(s -> s instanceof SimpleSoundInstance i && i.ui() && i.getLocation().equals(GargantuaMod.id("omen")))
                .count();
    }

    /** The first ring of a fresh world, opened by seating its twelve eyes; returns the phrase sent. */
    static int firstRing(BlockPos centre) {
        // Recorded packets are cleared so that exactly one packet to this player on gargantua:main
        // is expected. The first value read from its payload is the phrase number.
        ClientConnection.reset();
        host.buildRing(centre);
        host.seatRing(centre);
        List<ClientConnection.Sent> sent = ClientConnection.sent().stream()
                .filter(s -> s.channel().equals(GargantuaMod.id("main")) && s.player() == host.player).toList();
        assertEquals(1, sent.size());
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(sent.get(0).bytes())).m_130242_();
    }

    /**
     * Smoothstep without clamping: smooth(0.8) = 0.64 × 1.4 = 0.896.
     */
    static float smooth(float t) { return t * t * (3 - 2 * t); }

    static void fov(double expected, float partialTick) {
        host.frame(partialTick);
        assertEquals(expected, host.fov, 1e-4);
    }

    @Test
    void omenFromTheFirstRingRunsItsCourse() {
        fresh();
        host.changeDimension(Level.f_46430_, 0.5, 64, 0.5); // the End's random picks the phrase
        long before = omenSounds();
        int phrase = firstRing(new BlockPos(0, 64, 8));
        int count = 0;
        while (I18n.m_118936_("gargantua.omen." + count)) count++;
        String text = I18n.m_118938_("gargantua.omen." + Math.floorMod(phrase, count));
        // Opening the ring plays exactly one omen sound through the UI.
        assertEquals(before + 1, omenSounds());

        // Age 4: strength 0.4, five letters out, those younger than 3 ticks obfuscated.
        host.tick(3);
        host.frame(0f);
        List<Text> ink = letters();
        assertEquals(5, ink.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(text.substring(i, i + 1), ink.get(i).text());
            // Strength 0.4 gives alpha 0.4 × 255 = 102.
            assertEquals(102 << 24 | 0xD6F4EC, ink.get(i).argb());
            assertEquals(2f, ink.get(i).scale().x, 1e-5);
            if (i >= 2) assertTrue(ink.get(i).component().getStyle().isObfuscated());
        }
        assertEquals(10, host.gui.strings().size());
        // The shake is 1.6 × strength, fading over 160 ticks of age: at age 4 that is 1.6 × 0.4 ×
        // 0.975 = 0.624. The roll and pitch sines run at 1.7 and 2.55 times the age, and pitch
        // swings 0.4 as far as roll.
        float shake = 1.6f * 0.4f * (1 - 4 / 160f);
        assertEquals(Math.sin(6.8) * shake, host.roll, 1e-4);
        assertEquals(Math.sin(10.2) * shake * 0.4, host.pitch, 1e-4);

        // Age 11: full strength, the heartbeat at its 0.7 floor.
        host.tick(7);
        host.frame(0f);
        Blit v = blits("omen_vignette").get(0);
        // The vignette stretches over the whole 427 × 240 GUI and is blended.
        assertEquals(List.of(0, 0, 427, 240, 256, 256), List.of(v.x(), v.y(), v.width(), v.height(), v.textureWidth(), v.vHeight()));
        assertEquals(0.7f, v.color()[3], 1e-6);
        assertTrue(v.blend());

        // Age 60: every letter out, wrapped to 80% of 427 at scale 2 (170).
        host.tick(49);
        host.frame(0f);
        List<String> lines = new ArrayList<>();
        float lastY = -1e9f;
        for (Text t : letters()) {
            // A jump in y of more than 12 starts a new line. Joined with spaces, the lines must
            // give back the whole phrase, and the first line must be the longest that fits in 170
            // pixels.
            if (t.translation().y - lastY > 12) lines.add("");
            lastY = t.translation().y;
            lines.set(lines.size() - 1, lines.get(lines.size() - 1) + t.text());
        }
        assertEquals(text, String.join(" ", lines));
        String first = lines.get(0), next = text.substring(first.length() + 1).split(" ")[0];
        assertTrue(host.client.f_91062_.m_92895_(first) <= 170);
        assertTrue(host.client.f_91062_.m_92895_(first + " " + next) > 170);

        // At age 159 the vignette still shows. One more tick reaches 160 and ends the omen; after
        // two frames the vignette, roll and pitch are gone.
        host.tick(99);
        host.frame(0f);
        assertEquals(1, blits("omen_vignette").size());
        host.tick();
        host.frame(0f);
        host.frame(0f);
        assertTrue(blits("omen_vignette").isEmpty());
        assertEquals(0f, host.roll, 0f);
        assertEquals(0f, host.pitch, 0f);
    }

    @Test
    void omenEndsAtLogoutAndNeedsLines() throws Exception {
        fresh();
        firstRing(new BlockPos(0, 64, 8));
        host.tick(10);
        host.frame(0f);
        assertEquals(1, blits("omen_vignette").size());
        // Opening a new world mid-omen ends it at once.
        fresh();
        host.frame(0f);
        assertTrue(blits("omen_vignette").isEmpty());
        assertEquals(0f, host.roll, 0f);

        // A language without omen lines: the packet arrives and nothing is shown or heard.
        Language.load(new ClasspathResources("none"));
        try {
            long before = omenSounds();
            fresh();
            firstRing(new BlockPos(0, 64, 8));
            host.tick(10);
            host.frame(0f);
            assertEquals(before, omenSounds());
            assertTrue(blits("omen_vignette").isEmpty());
            assertTrue(host.gui.strings().isEmpty());
            assertEquals(0f, host.roll, 0f);
        } finally {
            // Reloading resources brings back the real language for the tests that follow, even if
            // an assertion failed.
            host.reloadResources();
        }
    }

    @Test
    void hazeNearAWell() throws Exception {
        config(1, 1, true);
        fresh();
        // A 3 × 3 portal around 0, 10 at y 64, whose near edge is at z 9, with the player standing
        // at z 6.5.
        portal(0, 10);
        host.moveTo(0.5, 64, 6.5);
        var eye = host.localPlayer().m_146892_();
        // Closeness is the haze reach of 9 minus the eye's distance to the portal's near top edge
        // at z 9, y 65, divided by 7.5. At a distance of 3 it would be 0.8, which smooths to
        // 0.896.
        float close = (float) ((9 - Math.hypot(9 - eye.f_82481_, eye.f_82480_ - 65)) / 7.5);
        float target = smooth(close);

        // Eases 6% of the way to its target each tick.
        host.tick(6);
        host.frame(0f);
        // The eased value is read back out of the field of view, which grows by 14% at full haze.
        float previous = (float) ((host.fov / 70 - 1) / 0.14);
        host.frame(1f);
        float now = (float) ((host.fov / 70 - 1) / 0.14);
        assertTrue(previous > 0 && now < target);
        // Between partial ticks 0 and 1 the value closes 6% of the remaining gap; from 0.2 toward
        // 0.9, for example, it becomes 0.242.
        assertEquals(previous + (target - previous) * 0.06f, now, 1e-5);

        host.tick(200);
        fov(70 * (1 + 0.14 * target), 0.5f);
        List<Blit> haze = blits("void_haze");
        // Four layers cover the screen from a 64 × 2048 strip. The first two blend normally and
        // sum to 0.85 × target. The last two are additive and sum to 0.3 × target, split in the
        // same ratio. The second layer is one 64-row frame after the first and wraps at 2048.
        assertEquals(4, haze.size());
        float[] a = new float[4];
        for (int i = 0; i < 4; i++) {
            Blit b = haze.get(i);
            a[i] = b.color()[3];
            assertEquals(List.of(0, 0, 427, 240, 64, 64, 64, 2048),
                    List.of(b.x(), b.y(), b.width(), b.height(), b.uWidth(), b.vHeight(), b.textureWidth(), b.textureHeight()));
            assertEquals(i < 2 ? DestFactor.ONE_MINUS_SRC_ALPHA : DestFactor.ONE, b.blendDst());
            assertEquals(0, b.v() % 64f);
        }
        assertEquals((haze.get(0).v() + 64) % 2048, haze.get(1).v());
        assertEquals(0.85f * target, a[0] + a[1], 1e-4);
        assertEquals(0.3f * target, a[2] + a[3], 1e-4);
        assertEquals(a[1] / a[0], a[3] / a[2], 1e-4);

        // Haze 0 hides the layers while warp 2 doubles the field-of-view swell. Warp 0 keeps the
        // field of view at 70, while haze 0.5 halves the layers' alpha.
        config(0, 2, true);
        fov(70 * (1 + 0.28 * target), 0.5f);
        assertTrue(blits("void_haze").isEmpty());
        config(0.5, 0, true);
        fov(70, 0.5f);
        List<Blit> half = blits("void_haze");
        assertEquals(0.85f * 0.5f * target, half.get(0).color()[3] + half.get(1).color()[3], 1e-4);

        config(1, 1, true);
        // In a new world with no well there is neither haze nor swell.
        fresh();
        fov(70, 0.5f);
        assertTrue(blits("void_haze").isEmpty());

        // Beside the corner of a 15 by 15 well: 7.8 from its corner block, 18.4 from its centre.
        for (int x = 0; x < 15; x++)
            for (int z = 0; z < 15; z++) host.setBlock(x, 64, z, Blocks.f_50257_.defaultBlockState());
        host.moveTo(20.5, 64, 20.5);
        eye = host.localPlayer().m_146892_();
        // The nearest block is at 14, 14, so its far edges are 5.5 from the eye on both axes.
        // Distance is measured to that block, not to the well's centre at 7.5, 7.5.
        float corner = smooth((float) ((9 - Math.sqrt(2 * 5.5 * 5.5 + Math.pow(eye.f_82480_ - 65, 2))) / 7.5));
        host.tick(200);
        fov(70 * (1 + 0.14 * corner), 0.5f);
    }

    @Test
    void portalFadeClosesAndClears() throws Exception {
        config(1, 0, true);
        fresh();
        portal(0, 20);
        host.moveTo(0.5, 64, 20.5);
        host.tick(8); // the new level's tick, then 7 in the portal: half shut
        // At partial tick 1 the portal has had 7 of 14 ticks, so shown is smooth(0.5) = 0.5 and
        // the field of view is 70 × 1.175.
        fov(70 * 1.175, 1f);
        // At half a tick less, shown is smooth(6.5 / 14) ≈ 0.447, so the veil level is ≈ 3.13. The
        // third and fourth layers, a level higher, get alpha ≈ 0.13, and the glow is 1.8 × 0.447 ×
        // 0.553 ≈ 0.44.
        float shown = smooth(6.5f / 14), level = shown * 7, closer = level - 3, glow = 1.8f * shown * (1 - shown);
        host.frame(0.5f);
        assertEquals(70 * (1 + 0.35 * shown), host.fov, 1e-4);
        List<Blit> veil = blits("crossing_veil");
        assertEquals(6, veil.size());
        float blend = veil.get(1).color()[3];
        float[] alphas = {1, blend, closer, closer * blend, glow, glow * blend};
        int[] levels = {3, 3, 4, 4, 3, 3};
        for (int i = 0; i < 6; i++) {
            Blit b = veil.get(i);
            assertEquals(alphas[i], b.color()[3], 1e-4);
            // v / 64 is a frame row of the 4096-high strip. Dividing by 8 gives the level, eight
            // frames to a level, and the second layer of each pair is the next frame of the first.
            assertEquals(levels[i], (int) (b.v() / 64) / 8);
            assertEquals(4096, b.textureHeight());
            assertEquals(i < 4 ? DestFactor.ONE_MINUS_SRC_ALPHA : DestFactor.ONE, b.blendDst());
        }
        assertEquals(((int) (veil.get(0).v() / 64) + 1) % 8, (int) (veil.get(1).v() / 64) % 8);

        host.tick(9);
        // Nine more ticks leave the veil fully shut, with the field of view at 70 × 1.35 and
        // levels 6 and 7 in use.
        fov(70 * 1.35, 0.5f);
        assertEquals(List.of(6, 6, 7, 7), blits("crossing_veil").stream().map(b -> (int) (b.v() / 512)).toList());

        // Off only lets it clear, even in the portal: 60 ticks from shut.
        config(1, 0, false);
        host.tick(30);
        fov(70 * 1.175, 1f);
        host.tick(30);
        fov(70, 1f);
        assertTrue(blits("crossing_veil").isEmpty());
        // With the fade off, a change of dimension shows no veil either.
        host.changeDimension(Level.f_46430_, 0.5, 64, 0.5);
        host.tick();
        fov(70, 1f);
        config(1, 0, true);

        // To or from the End: shut, then clear.
        for (var to : List.of(Level.OVERWORLD, Level.f_46430_, Level.OVERWORLD)) {
            host.changeDimension(to, 0.5, 64, 40.5);
            host.tick();
            fov(70 * 1.35, 0.5f);
            host.tick(60);
            fov(70, 1f);
        }
        // Within one dimension only after a crossing (shade above 0.25).
        host.changeDimension(Level.OVERWORLD, 0.5, 64, 20.5);
        host.tick(4);
        host.changeDimension(Level.OVERWORLD, 0.5, 64, 40.5);
        host.tick();
        // After only four ticks in the portal, a teleport doesn't count as a crossing, so the veil
        // just keeps easing at smooth(3 / 14) ≈ 0.118. A second four-tick stay, begun before the
        // veil has cleared, does count, and the teleport shuts it.
        fov(70 * (1 + 0.35 * smooth(3 / 14f)), 0.5f);
        host.moveTo(0.5, 64, 20.5);
        host.tick(4);
        host.changeDimension(Level.OVERWORLD, 0.5, 64, 40.5);
        host.tick();
        fov(70 * 1.35, 0.5f);
        fresh();
        fov(70, 0.5f);
        assertTrue(blits("crossing_veil").isEmpty());
    }

    /**
     * A HUD layer that turns the depth test on and draws one 9 × 9 blit; the overlays must come
     * after it and turn the depth test off themselves.
     */
    static void hud(RenderGuiEvent.Post event) {
        RenderSystem.enableDepthTest();
        event.getGuiGraphics().m_280411_(HUD, 0, 0, 9, 9, 0, 0, 9, 9, 9, 9);
    }

    @Test
    void overlaysDrawnAfterTheHudInOrder() throws Exception {
        config(1, 1, true);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOW, ClientOverlaysTest::hud);
        fresh();
        firstRing(new BlockPos(0, 64, 0)); // round the player: haze, veil and omen at once
        host.tick(5);
        host.frame(0.5f);
        List<Blit> all = host.gui.blits();
        assertEquals(HUD, all.get(0).texture());
        List<String> order = List.of("void_haze", "crossing_veil", "omen_vignette");
        int last = 0;
        for (Blit b : all.subList(1, all.size())) {
            // Ranks each overlay blit by its file name. Ranks may repeat but never fall, so all
            // haze comes before the veil and the veil before the omen.
            int rank = order.indexOf(b.texture().m_135815_().replaceAll(".*/|\\.png", ""));
            assertTrue(rank >= last);
            last = rank;
            assertFalse(b.depthTest());
            // Every overlay blit comes after exactly one flush, has the depth test off, and is
            // translated to z 950.
            assertEquals(1, b.flushesBefore());
            assertEquals(950f, b.pose().m32(), 1e-4);
        }
        for (String name : order) assertFalse(blits(name).isEmpty(), name);
        assertFalse(host.gui.strings().isEmpty());
        for (Text t : host.gui.strings()) assertEquals(950f, t.translation().z, 1e-4);
        // Afterwards there are two flushes in all, the pose stack is back to depth 1, the depth
        // test is on as the HUD layer left it, blending is off, and the colour is back to white.
        assertEquals(2, host.gui.flushes());
        assertEquals(1, host.gui.m_280168_().depth());
        assertTrue(RenderSystem.isDepthTestEnabled());
        assertFalse(RenderSystem.isBlendEnabled());
        assertArrayEquals(new float[] {1, 1, 1, 1}, host.gui.color());
    }
}
