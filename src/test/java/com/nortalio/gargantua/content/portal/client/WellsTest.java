/*
 * Drives the client-side VoidWells tracker through Host. It scans nearby portal blocks into wells
 * (centre, radius, blocks, edge faces, key and per-eye tints), lists gateways within reach and
 * records when each well appeared, so newly opened ones burst sparks. It also sheds ambient motes
 * and sparks, plays a periodic hum, leans the local player, and moves, fades and draws particles
 * as full-bright additive quads. EyeTints is read from JSON resources on every resource reload.
 * fresh() logs out and opens a new world so per-world state clears between tests.
 */
package com.nortalio.gargantua.content.portal.client;

import static com.nortalio.gargantua.content.portal.client.VoidWells.age;
import static com.nortalio.gargantua.content.portal.client.VoidWells.all;
import static com.nortalio.gargantua.content.portal.client.VoidWells.gateways;
import static com.nortalio.gargantua.content.portal.client.VoidWells.seatedEyes;
import static com.nortalio.gargantua.content.portal.client.VoidWells.ticks;
import static com.nortalio.gargantua.content.portal.client.VoidWells.wellAt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.content.portal.client.VoidWells.Well;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class WellsTest {
    @TempDir static Path dir;
    static Host host;
    static int worlds;
    /**
     * Motion leaned() sets on the player before its tick; reading it back unchanged means nothing
     * leaned the player.
     */
    static final double[] STILL = {0.1, 0, 0};
    /**
     * Packed colours that every default-tinted spark and mote must take, compared against rgb().
     */
    static final Set<Integer> ENDER = Set.of(0xE2FFF4, 0x8EF0D4, 0x168A80);
    static final BlockState PORTAL = Blocks.f_50257_.defaultBlockState(), GATEWAY = Blocks.f_50446_.defaultBlockState();

    @BeforeAll static void start() { host = new Host(dir, GargantuaMod.class); }

    /** Logs out, ticks, joins a new empty world. */
    static void fresh() {
        // Logs out only when a player is present, then ticks so the logout is processed before the
        // next world opens; unpausing undoes any test that left the client paused.
        if (host.localPlayer() != null) host.logOut();
        host.tick();
        host.openWorld(dir.resolve("w" + worlds++));
        host.client.paused = false;
    }

    /** A 3x3 of portal round x, y, z, ringed by seated frames if eyes. */
    static void well(int x, int y, int z, boolean eyes) {
        // Eyes are placed with setBlock rather than seated, so no collapse runs; the well is the
        // portal laid by hand.
        if (eyes) for (BlockPos p : Host.ring(new BlockPos(x, y, z)))
            host.level().setBlock(p, Blocks.END_PORTAL_FRAME.defaultBlockState().setValue(Blocks.EYE, true));
        // i % 3 - 1 and i / 3 - 1 walk the offsets -1 to 1 on x and z, e.g. i = 5 gives (x + 1,
        // z).
        for (int i = 0; i < 9; i++) host.setBlock(x + i % 3 - 1, y, z + i / 3 - 1, PORTAL);
    }

    static List<Particle> ps() { return host.client.f_91061_.particles(); }

    /**
     * String.valueOf turns a missing sprite into "null" instead of throwing in the comparisons.
     */
    static String sprite(Particle p) { return String.valueOf(((TextureSheetParticle) p).sprite()); }

    static float size(Particle p) { return ((TextureSheetParticle) p).size(); }

    /** Particles of a kind made since the engine last ticked. */
    static List<Particle> born(String kind) {
        // Age 0 marks a particle made since the last tick, and the sprite name ending in _0 picks
        // the first frame of that kind.
        return ps().stream().filter(p -> p.age() == 0 && sprite(p).equals("gargantua:void_" + kind + "_0")).toList();
    }

    static int rgb(Particle p) {
        float[] c = p.colour();
        // Each channel is scaled to 0 to 255, rounded and packed as 0xRRGGBB; e.g. (1, 0.5, 0)
        // becomes 0xFF8000, since 127.5 rounds to 128.
        return Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }

    static double[] at(Particle p) { return new double[] {p.x(), p.y(), p.z()}; }

    /**
     * The 3x3 at (0, 64, 10) yields centre (0.5, 64.75, 10.5), radius 1.5, 9 blocks and 12 edge
     * faces, and its key is that of the corner (-1, 64, 9); any of its blocks finds it. Of three
     * gateways only (60, 64, 0) is listed, the others lying beyond section or chunk reach.
     */
    @Test void wellsEyesGatewaysAndBursts() {
        fresh();
        well(0, 64, 10, true);
        host.setBlock(60, 64, 0, GATEWAY);
        host.setBlock(0, 130, 0, GATEWAY); // beyond section reach
        host.setBlock(80, 64, 0, GATEWAY); // beyond chunk reach
        host.client.paused = true; // only bursts add particles
        ps().clear();
        host.tick(4);
        Well w = wellAt(new BlockPos(1, 64, 11));
        assertEquals(List.of(new Vec3(0.5, 64.75, 10.5), 1.5, 9, 12, new BlockPos(-1, 64, 9).m_121878_(), Collections.nCopies(12, EyeTints.ENDER)),
            List.of(w.centre(), w.radius(), w.blocks().size(), w.edges().size(), w.key(), w.tints()));
        assertEquals(List.of(new BlockPos(60, 64, 0)), gateways());
        // Seen on arrival: long awake, no burst.
        assertEquals(-100_000f, bornAt(w));
        assertEquals(0, ps().size());

        // 14 sparks per new eye, 160 as the well opens
        BlockPos b = new BlockPos(10, 64, 0);
        // A ring seated while playing: 12 eyes times 14 sparks plus 160 for the opening gives 328,
        // and the new well's birth is the current tick; the loop ticks until the collapse has made
        // a portal the scan sees.
        host.buildRing(b);
        host.seatRing(b);
        while (wellAt(b) == null) host.tick();
        assertEquals(ticks(), bornAt(wellAt(b)));
        assertEquals(List.of(328, 328), List.of(born("spark").size(), ps().size()));
        assertTrue(ps().stream().allMatch(p -> ENDER.contains(rgb(p))));

        ps().clear();
        // Two new wells open in view, the single block and the 2 by 5 patch, so 2 * 160 = 320
        // sparks; the far one is recorded as long awake. Radius is half the longer side in each
        // case (0.5, 2.5, and 1.5 for the 3x3), and edges count perimeter faces: 4 for one block,
        // 2 + 2 + 5 + 5 = 14 for the patch.
        host.setBlock(5, 64, -5, PORTAL); // one block 7 away: opened
        host.setBlock(0, 64, -50, PORTAL); // 50 away: not opened
        for (int i = 0; i < 10; i++) host.setBlock(20 + i % 2, 66, -3 + i / 2, PORTAL); // 2 by 5
        host.tick(4);
        assertEquals(320, born("spark").size());
        Well one = wellAt(new BlockPos(5, 64, -5)), patch = wellAt(new BlockPos(21, 66, 1));
        assertEquals(List.of(new Vec3(5.5, 64.75, -4.5), 0.5, 4, new Vec3(21, 66.75, -0.5), 2.5, 14, -100_000f),
            List.of(one.centre(), one.radius(), one.edges().size(), patch.centre(), patch.radius(), patch.edges().size(),
                bornAt(wellAt(new BlockPos(0, 64, -50)))));

        // Logging out clears wells, seated eyes and gateways, so a well at a spot that burst in
        // the last world counts as long awake in the next.
        host.logOut();
        host.tick();
        assertEquals(List.of(List.of(), List.of(), List.of()), List.of(all(), seatedEyes(), gateways()));
        fresh(); // born in the last world: long awake here
        host.setBlock(5, 64, -5, PORTAL);
        host.tick(4);
        assertEquals(-100_000f, bornAt(wellAt(new BlockPos(5, 64, -5))));
    }

    /**
     * Subtracting the well's age at the current tick from that tick recovers when it was recorded;
     * wells seen on arrival give -100000.
     */
    static float bornAt(Well w) { return ticks() - age(w, ticks()); }

    /**
     * Tints come from the eye_tints JSON files on the test classpath; d.json is written beside
     * b.json so the next resource reload reads it, and it is deleted in finally so later reloads
     * and tests see only the original files, after which the seated frame reads EyeTints.ENDER
     * again.
     */
    @Test void eyeTintsReadOnEveryReload() throws Exception {
        BlockState stone = Blocks.END_STONE.defaultBlockState();
        // a_broken.json skipped; b and c merge, c read last.
        assertEquals(new EyeTints.Tint(0xFF8800, 0xAA5500, 0x331100), EyeTints.of(stone, "amber"));
        assertEquals(new EyeTints.Tint(0x123456, 0x789ABC, 0xDEF012), EyeTints.of(stone, "jade"));
        BlockState seated = Blocks.END_PORTAL_FRAME.defaultBlockState().setValue(Blocks.EYE, true);
        assertEquals(EyeTints.ENDER, EyeTints.of(seated, "true"));
        EyeTints.Tint blue = new EyeTints.Tint(0xFF, 0x88, 0x11);
        Path d = Path.of(getClass().getResource("/assets/gargantua/eye_tints/b.json").toURI()).resolveSibling("d.json");
        Files.writeString(d, "{\"block\":\"minecraft:end_portal_frame\",\"eyes\":{\"true\":[\"#0000FF\",\"#000088\",\"#000011\"]}}");
        try {
            host.reloadResources();
            assertEquals(blue, EyeTints.of(seated, "true"));
            // The scan lends the ringing eyes' tint to the well, whose rim motes take its colours.
            fresh();
            well(0, 64, 8, true);
            host.tick(5);
            assertEquals(Collections.nCopies(12, blue), wellAt(new BlockPos(0, 64, 8)).tints());
            List<Particle> motes = born("mote");
            assertEquals(2, motes.size());
            // Both rim motes taking the tint's three colours shows the scan passed the frames'
            // tint on to the well.
            assertTrue(motes.stream().allMatch(m -> Set.of(0xFF, 0x88, 0x11).contains(rgb(m))));
        } finally {
            Files.delete(d);
        }
        host.reloadResources();
        assertEquals(EyeTints.ENDER, EyeTints.of(seated, "true"));
    }

    /**
     * Wells at z 8 (ringed with eyes) and -12 lie within 40, the one at -46 does not. While
     * paused, 200 ticks add no particle and no sound. Unpaused, each tick must bring two rim motes
     * per near well, four besides those within 2 of the gateway, which are then followed with
     * circles(). Sparks appear only on top of eyed frames, and the hum repeats every 140 ticks
     * from the eyed well's centre at 0.9 and 1.
     */
    @Test void ambienceMotesSparksAndHum() {
        fresh();
        well(0, 64, 8, true);
        well(0, 64, -12, false);
        well(0, 64, -46, false); // beyond 40: sheds nothing
        host.setBlock(30, 64, -5, GATEWAY); // its beam is down once the client runs
        Vec3 g = new Vec3(30.5, 64.5, -4.5);
        host.tick(4);
        var near = all().stream().filter(w -> w.centre().f_82481_ > -40).toList();
        var sounds = host.client.f_91073_.localSounds();
        host.client.paused = true;
        ps().clear();
        host.tick(200);
        assertEquals(List.of(), ps());
        assertEquals(List.of(), sounds);
        host.client.paused = false;

        // Spark spawn points: the middle of each frame block on x and z, 1.02 above its base.
        List<Vec3> tops = Host.ring(new BlockPos(0, 64, 8)).stream()
            .map(p -> new Vec3(p.m_123341_() + 0.5D, p.m_123342_() + 1.02D, p.m_123343_() + 0.5D)).toList();
        List<Integer> hums = new ArrayList<>();
        Map<Particle, double[]> circling = new HashMap<>();
        int sparks = 0, steps = 0;
        for (int t = 0; t < 300; t++) {
            int heard = sounds.size();
            host.tick();
            if (sounds.size() > heard) hums.add(t);
            for (var e : circling.entrySet()) {
                if (!e.getKey().isAlive()) continue;
                e.setValue(circles(g, e.getKey(), e.getValue()));
                steps++;
            }
            List<Particle> motes = born("mote");
            List<Particle> orbiting = motes.stream().filter(m -> Math.hypot(m.x() - g.f_82479_, m.z() - g.f_82481_) < 2).toList();
            orbiting.forEach(m -> circling.put(m, around(g, m)));
            assertEquals(4, motes.size() - orbiting.size());
            for (Well w : near) assertEquals(2, motes.stream().filter(m -> rim(w, m)).count());
            assertTrue(motes.stream().allMatch(m -> ENDER.contains(rgb(m))));
            for (Particle p : born("spark")) {
                sparks++;
                assertTrue(tops.contains(new Vec3(p.x(), p.y(), p.z())) && ENDER.contains(rgb(p)));
            }
        }
        // steps exceeding circling.size() shows at least one followed mote was checked on more
        // than one tick.
        assertTrue(sparks > 0 && steps > circling.size());
        assertEquals(140, hums.get(1) - hums.get(0));
        assertEquals(new Level.Sound(null, 0.5, 64.75, 8.5, GargantuaSounds.HUM.get(), SoundSource.AMBIENT, 0.9f, 1f), sounds.get(0));

        // At z 30 the eyed well is 21.5 away: too far for a hum over 141 ticks, one more than a
        // hum period, yet close enough that it still sheds its two rim motes, while the unringed
        // one at 42.25 sheds none.
        host.moveTo(0.5, 64, 30); // nearest well 21.5 away: no hum; the rest beyond 40
        int heard = sounds.size();
        host.tick(141);
        assertEquals(List.of(heard, 2), List.of(sounds.size(), born("mote").size()));
    }

    /** Angle, distance and height of m about g. */
    static double[] around(Vec3 g, Particle m) {
        // atan2 gives the angle in the x-z plane, hypot the horizontal distance, and the last
        // entry the height above g.
        return new double[] {Math.atan2(m.z() - g.f_82481_, m.x() - g.f_82479_),
            Math.hypot(m.x() - g.f_82479_, m.z() - g.f_82481_), m.y() - g.f_82480_};
    }

    /** m took one step circling g at radius 1: turned, drawn in and sunk from was. */
    static double[] circles(Vec3 g, Particle m, double[] was) {
        // The angle grows by the constant times 0.25 / (d + 0.25), so nearer motes turn faster: at
        // d = 1 the step is a fifth of the constant. The inward step is 0.011 at d of 1 or more
        // and grows to 0.0275 at d = 0, e.g. 0.01925 at d = 0.5. Height decays by 0.965 per tick,
        // and the particle must match to 1e-9.
        double d = was[1], a = was[0] + 0.27488936483860016 * 0.25 / (d + 0.25);
        d -= 0.011 * (1 + 1.5 * (1 - Math.min(d, 1)));
        assertArrayEquals(new double[] {g.f_82479_ + Math.cos(a) * d, g.f_82480_ + was[2] * 0.965, g.f_82481_ + Math.sin(a) * d}, at(m), 1e-9);
        return around(g, m);
    }

    /** Shed by w: 1 to 2.3 radii out, 0.15 to 2.05 up. */
    static boolean rim(Well w, Particle m) {
        Vec3 c = w.centre();
        // Distance is measured in well radii; the 1e-9 slack lets motes placed exactly on the 1 or
        // 2.3 bound pass despite rounding.
        double d = Math.hypot(m.x() - c.f_82479_, m.z() - c.f_82481_) / w.radius(), up = m.y() - c.f_82480_;
        return d > 1 - 1e-9 && d < 2.3 + 1e-9 && up >= 0.15 && up <= 2.05;
    }

    /**
     * With mid-body 3 east of the centre, radius 7 and strength 0.03, fall = 0.03 * (4/7)^2 / 3 =
     * 0.0032653: x becomes 0.1 - 0.0097959 = 0.0902041 and z takes the swirl -0.0053878.
     * Spectating, flying, pausing, players = false in the common config and the Level.f_46430_
     * dimension each leave the motion at STILL, the last even though the well is found there.
     */
    @Test void leansPlayerToNearestWell() throws Exception {
        fresh();
        well(10, 64, 0, false);
        host.moveTo(13.5, 63.85, 0.5); // mid-body 3 east of the centre
        host.tick(4);
        double fall = 0.03 * (4 / 7.0) * (4 / 7.0) / 3;
        assertArrayEquals(new double[] {0.1 - 3 * fall, 0, -3 * fall * 0.55}, leaned(), 1e-9);
        var me = host.localPlayer();
        unmoved(() -> me.setSpectator(true), () -> me.setSpectator(false));
        unmoved(() -> me.m_150110_().f_35935_ = true, () -> me.m_150110_().f_35935_ = false); // flying
        unmoved(() -> host.client.paused = true, () -> host.client.paused = false);
        Path common = dir.resolve("config/gargantua-common.toml");
        Files.writeString(common, "[pull]\nplayers = false\n");
        host.reloadConfigs();
        assertArrayEquals(STILL, leaned());
        Files.writeString(common, "[pull]\nplayers = true\n");
        host.reloadConfigs();
        host.changeDimension(Level.f_46430_, 13.5, 63.85, 0.5);
        well(10, 64, 0, false);
        host.tick(4);
        assertNotNull(wellAt(new BlockPos(10, 64, 0)));
        assertArrayEquals(STILL, leaned());
    }

    /**
     * Turns a condition on, checks it stops the lean, then turns it off so the next case starts
     * from a leaning player.
     */
    static void unmoved(Runnable on, Runnable off) {
        on.run();
        assertArrayEquals(STILL, leaned());
        off.run();
    }

    /**
     * Sets a known motion, runs one tick and returns what the tick left, so any difference from
     * STILL is the lean.
     */
    static double[] leaned() {
        host.localPlayer().m_20256_(new Vec3(0.1, 0, 0));
        host.tick();
        Vec3 v = host.localPlayer().m_20184_();
        return new double[] {v.f_82479_, v.f_82480_, v.f_82481_};
    }

    /**
     * Ticks while paused so the well and gateway are known before the first unpaused tick, when
     * the gateway's beam starts.
     */
    @Test void particlesMoveFadeAndDrawAsLight() {
        fresh();
        well(10, 64, 0, false); // centre 10.5, 64.75, 0.5; radius 1.5
        host.setBlock(-10, 64, 0, GATEWAY);
        host.client.paused = true;
        host.tick(4);
        host.client.paused = false;
        ps().clear();
        host.tick();
        // The gateway's beam first stands: a flash, 24 sparks, the beam's spark.
        assertEquals(List.of(1, 25), List.of(born("flash").size(), born("spark").size()));
        // The mote is picked with x > 5 so it belongs to the well at 10.5, not the gateway at -10.
        Particle f = born("flash").get(0), s = born("spark").get(0),
            m = born("mote").stream().filter(p -> p.x() > 5).findFirst().get();
        assertEquals(0xE2FFF4, rgb(f));
        double[] s0 = at(s), sm = s.motion(), f0 = at(f);
        float sr = s.roll(), ss = size(s), fs = size(f), mr = m.roll(), ms = size(m);
        double a = Math.atan2(m.z() - 0.5, m.x() - 10.5), d = Math.hypot(m.x() - 10.5, m.z() - 0.5), h = m.y() - 64.75;
        host.tick();
        assertEquals(List.of(0, 1), List.of(born("flash").size(), born("spark").size()));
        // With life = 1 / lifetime, a spark moves by its motion, which then shrinks by 0.86; its
        // roll grows by 0.2 * (1 - life), its alpha is 1 - life and its size drops by the factor 1
        // - 0.7 * life.
        float life = 1f / s.lifetime();
        assertArrayEquals(new double[] {s0[0] + sm[0], s0[1] + sm[1], s0[2] + sm[2]}, at(s), 1e-12);
        assertArrayEquals(new double[] {sm[0] * 0.86f, sm[1] * 0.86f, sm[2] * 0.86f}, s.motion(), 1e-12);
        assertEquals(sr + 0.2f * (1 - life), s.roll(), 1e-6);
        assertEquals(1 - life, s.colour()[3], 1e-6);
        assertEquals(ss * (1 - 0.7f * life), size(s), 1e-6);
        // A flash stays put with no motion; its first size is 0.3 of the base, so after one tick
        // the size is the base times 0.3 + 3.4 * sqrt(life), and alpha is 1 - life squared.
        life = 1f / f.lifetime();
        assertArrayEquals(f0, at(f));
        assertArrayEquals(new double[3], f.motion());
        assertEquals(fs / 0.3f * (0.3f + 3.4f * (float) Math.sqrt(life)), size(f), 1e-6);
        assertEquals(1 - life * life, f.colour()[3], 1e-6);
        // The mote follows circles() with distance taken in radii of 1.5; since it starts beyond
        // one radius it steps in by 0.011 * 1.5. Its alpha sits at 0.125, its roll grows by 0.05
        // and its size holds.
        a += 0.27488936483860016 * 0.25 / (d / 1.5 + 0.25);
        d -= 0.011 * 1.5;
        assertArrayEquals(new double[] {10.5 + Math.cos(a) * d, 64.75 + h * 0.965, 0.5 + Math.sin(a) * d}, at(m), 1e-9);
        assertEquals(0.125f, m.colour()[3], 1e-6);
        assertEquals(mr + 0.05f, m.roll(), 1e-6);
        assertEquals(ms, size(m));

        // One frame must draw every live particle in a single batch on the TextureAtlas.f_118260_
        // atlas, four vertices each, with blending on, depth writes off and SRC_ALPHA to ONE
        // additive factors, every vertex at light 0xF000F0.
        BufferUploader.reset();
        host.frame(0);
        var draws = BufferUploader.draws().stream().filter(x -> TextureAtlas.f_118260_.equals(x.textures().get(0))).toList();
        assertEquals(1, draws.size());
        var light = draws.get(0);
        assertEquals(4 * ps().size(), light.vertexCount());
        assertEquals(List.of(true, false, GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE),
            List.of(light.blend(), light.depthMask(), light.blendSrc(), light.blendDst()));
        assertTrue(light.vertices().stream().allMatch(v -> v.light() == 0xF000F0));

        // Never inside 0.3 R; each vanishes there or at life's end.
        Map<Particle, Double> last = new HashMap<>();
        for (int t = 0; t < 150; t++) {
            // Motes born in the first 20 ticks are tracked; 9.0 is only a seed that the first live
            // tick replaces with the mote's distance in radii.
            if (t < 20) born("mote").stream().filter(p -> p.x() > 5).forEach(p -> last.put(p, 9.0));
            host.tick();
            for (var e : last.entrySet()) {
                Particle p = e.getKey();
                if (!p.isAlive()) continue;
                e.setValue(Math.hypot(p.x() - 10.5, p.z() - 0.5) / 1.5);
                assertTrue(e.getValue() >= 0.3);
            }
        }
        // After 150 ticks every tracked mote must be gone, either at age lifetime + 1 or with a
        // last recorded distance below 0.3 + 0.011 * 2.5, within one largest inward step of the
        // 0.3 boundary; both endings must occur.
        int heart = 0, aged = 0;
        for (var e : last.entrySet()) {
            Particle p = e.getKey();
            assertFalse(p.isAlive());
            if (p.age() == p.lifetime() + 1) aged++;
            else if (e.getValue() < 0.3 + 0.011 * 2.5) heart++;
        }
        assertTrue(heart > 0 && aged > 0);
        assertEquals(last.size(), heart + aged);
    }
}
