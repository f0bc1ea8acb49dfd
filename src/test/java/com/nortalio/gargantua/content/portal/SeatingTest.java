/*
 * Exercises portal-ring seating end to end through a shared Host. Seating twelve eyes collapses a
 * ring, with sounds, particles and a one-off push on nearby entities. The first collapse of a
 * world sends a packet to nearby players and posts one herald chat line, and that record survives
 * restarts so later collapses stay silent. An open ring then leans non-player entities on even
 * ticks. Each test opens a new save folder through fresh() so the per-world records never leak
 * between tests. Helpers filter the level's recorded sounds and particle calls, and still() checks
 * that an entity was left unmoved.
 */
package com.nortalio.gargantua.content.portal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.ClientConnection;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Seating eyes through the host: the collapse, the first ring's omen and herald, and the pull. */
class SeatingTest {

    @TempDir
    static Path dir;
    /**
     * Shared by every test and built once in start; level() and player refer to whichever world
     * openWorld last opened, so each test opens a world before touching them.
     */
    static Host host;
    /**
     * Numbers the save folders so each fresh() call gets a new one: w0, w1 and so on, with the
     * post-increment taking the old value.
     */
    static int worlds;

    @BeforeAll
    static void start() {
        host = new Host(dir, GargantuaMod.class);
    }

    /** Each test plays in its own save folder: rings and the first-ring record stay apart. */
    static ServerLevel fresh() {
        host.openWorld(dir.resolve("w" + worlds++));
        return host.level();
    }

    /**
     * Builds the frames around centre, then seats every eye, which runs the collapse; the returned
     * point is where the collapse and the pull are centred, so tests place entities relative to
     * it.
     */
    static Vec3 ring(BlockPos centre) {
        host.buildRing(centre);
        host.seatRing(centre);
        return Collapse.surfaceOf(centre);
    }

    /**
     * Sets the position before adding, so the entity is already in place when the level first sees
     * it.
     */
    static Entity add(EntityType<?> type, Vec3 at) {
        Entity e = Entity.of(type, host.level());
        e.setPos(at.f_82479_, at.f_82480_, at.f_82481_);
        host.level().addEntity(e);
        return e;
    }

    /**
     * Matches by identity against the registered event and keeps play order, which the first test
     * relies on when pairing the i-th seat sound with the i-th frame.
     */
    static List<Level.Sound> sounds(ServerLevel level, RegistryObject<SoundEvent> sound) {
        return level.sounds().stream().filter(s -> s.sound() == sound.get()).toList();
    }

    static List<Level.ParticleCall> particles(ServerLevel level, ParticleOptions type) {
        // Also matches by identity, so only calls with that exact options object count.
        return level.particles().stream().filter(p -> p.options() == type).toList();
    }

    /**
     * Each entity must have m_20184_ equal to Vec3.f_82478_ and f_19864_ unset; the collapse sets
     * the latter on what it moves, as the pig in the first test shows.
     */
    static void still(Entity... entities) {
        for (Entity e : entities) {
            assertEquals(Vec3.f_82478_, e.m_20184_());
            assertFalse(e.f_19864_);
        }
    }

    /**
     * Overwrites the common config file and reloads it; config("") brings back the defaults, and a
     * test that changes the config calls it before ending so later tests don't inherit the
     * setting.
     */
    static void config(String toml) throws Exception {
        Files.writeString(dir.resolve("config/gargantua-common.toml"), toml);
        host.reloadConfigs();
    }

    /**
     * Entities are added before ring(c) so they exist when the collapse runs. With c at (-20, 70,
     * -3) the surface is (-19.5, 70.75, -2.5): the collapse sound sits there, the void flash 0.2
     * higher and the 120-particle burst 0.5 higher. The collapse reaches radius 10, so the pig at
     * 10.3 stays put, while the spectator, the dead pig and the armor stand (about 9.62 away) are
     * inside it yet exempt.
     */
    @Test
    void twelfthEyeCollapsesTheRingAndDragsWhatYields() {
        ServerLevel level = fresh();
        BlockPos c = new BlockPos(-20, 70, -3);
        Vec3 centre = Collapse.surfaceOf(c);
        // All outside the pull's reach (7), so only the collapse moves them.
        Entity pig = add(EntityType.PIG, centre.m_82520_(8.5, 0.25, 0));
        Entity beyond = add(EntityType.PIG, centre.m_82520_(0, 0.25, 10.3));
        Entity spectator = add(EntityType.PIG, centre.m_82520_(-9, 0.25, 0));
        spectator.setSpectator(true);
        Entity dead = add(EntityType.PIG, centre.m_82520_(0, 0.25, -8.5));
        dead.kill();
        Entity stand = add(EntityType.ARMOR_STAND, centre.m_82520_(8.5, 0.25, 4.5));
        ring(c);

        // Host.ring gives the frames in seating order, so the i-th seat sound must come from the
        // i-th frame, at the point Vec3.m_82512_ gives for it, with a pitch between 0.9 and 1.1.
        List<BlockPos> frames = Host.ring(c);
        List<Level.Sound> seated = sounds(level, GargantuaSounds.EYE_SEATED);
        assertEquals(12, seated.size());
        for (int i = 0; i < 12; i++) {
            Level.Sound s = seated.get(i);
            assertEquals(Vec3.m_82512_(frames.get(i)), new Vec3(s.x(), s.y(), s.z()));
            assertTrue(s.pitch() >= 0.9f && s.pitch() <= 1.1f, "pitch " + s.pitch());
        }
        List<Level.Sound> collapse = sounds(level, GargantuaSounds.COLLAPSE);
        assertEquals(1, collapse.size());
        assertEquals(new Vec3(-19.5, 70.75, -2.5), new Vec3(collapse.get(0).x(), collapse.get(0).y(), collapse.get(0).z()));
        assertEquals(6.0f, collapse.get(0).volume());
        assertEquals(List.of(new Level.ParticleCall(GargantuaParticles.VOID_FLASH.get(), -19.5, 70.95, -2.5, 0, 0, 0, 0, 0)),
                particles(level, GargantuaParticles.VOID_FLASH.get()));
        List<Level.ParticleCall> portal = particles(level, ParticleTypes.f_123789_);
        assertEquals(1, portal.size());
        assertEquals(120, portal.get(0).count());
        assertEquals(new Vec3(-19.5, 71.25, -2.5), new Vec3(portal.get(0).x(), portal.get(0).y(), portal.get(0).z()));

        // Distance sqrt(8.5^2 + 0.25^2) at radius 10, strength 1.1: inward, plus a quarter of
        // |y| and of the speed as lift.
        double d = Math.sqrt(8.5 * 8.5 + 0.25 * 0.25);
        // Numerically d = 8.50368 and speed = 0.164596, giving an x push of -0.164525 and a lift
        // of (0.004839 + 0.164596) * 0.25 = 0.042359; z stays 0 because the pig sits on the x
        // axis.
        double speed = 1.1 * (1 - d / 10);
        Vec3 motion = pig.m_20184_();
        assertEquals(-8.5 * speed / d, motion.f_82479_, 1e-12);
        assertEquals((0.25 * speed / d + speed) * 0.25, motion.f_82480_, 1e-12);
        assertEquals(0.0, motion.f_82481_, 1e-12);
        assertTrue(pig.f_19864_);
        still(beyond, spectator, dead, stand);
    }

    /**
     * Covers an empty hand on an empty frame, an eye on a frame already full, and an eye on stone
     * that is turned into a full frame afterwards; each leaves the frame full when the delayed
     * check runs, yet no sound at all may be played, not even the seat sound.
     */
    @Test
    void clicksThatSeatNoEyeDoNothingAndALoneEyeOpensNoRing() {
        ServerLevel level = fresh();
        BlockPos f = new BlockPos(10, 64, 10);
        BlockState empty = Blocks.END_PORTAL_FRAME.defaultBlockState();
        BlockState full = empty.setValue(Blocks.EYE, true);
        // Each time the frame ends up holding an eye by the time the delayed check would run.
        level.setBlock(f, empty);
        host.useItemOn(f, ItemStack.EMPTY);
        level.setBlock(f, full);
        host.tick();
        host.useItemOn(f, eye());
        host.tick();
        level.setBlock(f, Blocks.STONE.defaultBlockState());
        host.useItemOn(f, eye());
        level.setBlock(f, full);
        host.tick();
        // The chunk unloads before the check.
        level.setBlock(f, empty);
        host.useItemOn(f, eye());
        // Moving far away before the tick is what unloads the chunk; the return trip brings the
        // area back for the next checks.
        host.moveTo(1000, 64, 1000);
        host.tick();
        host.moveTo(0.5, 64, 0.5);
        assertEquals(List.of(), level.sounds());

        // Portal 5 blocks off, and right above and below: no ring for this eye.
        for (BlockPos p : List.of(f.m_7918_(5, 0, 0), f.m_7918_(0, 1, 0), f.m_7918_(0, -1, 0))) {
            level.setBlock(p, Blocks.f_50257_.defaultBlockState());
        }
        level.setBlock(f, empty);
        host.useItemOn(f, eye());
        host.tick();
        assertEquals(1, sounds(level, GargantuaSounds.EYE_SEATED).size());
        assertEquals(List.of(), sounds(level, GargantuaSounds.COLLAPSE));
        // A portal 4 blocks off on both axes is still found.
        BlockPos g = new BlockPos(10, 64, 30);
        level.setBlock(g, empty);
        level.setBlock(g.m_7918_(-4, 0, 4), Blocks.f_50257_.defaultBlockState());
        host.useItemOn(g, eye());
        host.tick();
        List<Level.Sound> collapse = sounds(level, GargantuaSounds.COLLAPSE);
        assertEquals(1, collapse.size());
        // The collapse sound lands at the found portal's surface, not the frame's: portal (6, 64,
        // 34) plus (0.5, 0.75, 0.5) gives (6.5, 64.75, 34.5).
        assertEquals(new Vec3(6.5, 64.75, 34.5), new Vec3(collapse.get(0).x(), collapse.get(0).y(), collapse.get(0).z()));
    }

    static ItemStack eye() {
        return new ItemStack(Host.ENDER_EYE, 1);
    }

    /**
     * Uses its own named save instead of fresh() so the same folder can be reopened after the
     * restart. Players 120 and 128.1 blocks from the surface bracket the send range: only the
     * nearer one and the host's own player get the packet. Every packet carries one non-negative
     * value read by m_130242_ and nothing else, with the same bytes for all recipients; the herald
     * key is one of gargantua.herald.0 to 7 and must exist in the language table.
     */
    @Test
    void firstCollapseOfAWorldCriesTheOmenAndHeraldOnceEvenAcrossRestarts() {
        Path save = dir.resolve("first");
        host.openWorld(save);
        ServerLevel level = host.level();
        BlockPos c = new BlockPos(30, 64, 30);
        ServerPlayer near = player(Collapse.surfaceOf(c).m_82520_(120, 0, 0));
        player(Collapse.surfaceOf(c).m_82520_(-128.1, 0, 0));
        // Clears packets sent while the players joined so only the collapse's sends are counted.
        ClientConnection.reset();
        ring(c);

        List<ClientConnection.Sent> sent = ClientConnection.sent();
        assertEquals(2, sent.size());
        assertEquals(Set.of(host.player, near), sent.stream().map(ClientConnection.Sent::player).collect(Collectors.toSet()));
        for (ClientConnection.Sent s : sent) {
            assertEquals(GargantuaMod.id("main"), s.channel());
            assertEquals(0, s.discriminator());
            ByteBuf raw = Unpooled.wrappedBuffer(s.bytes());
            assertTrue(new FriendlyByteBuf(raw).m_130242_() >= 0);
            assertEquals(0, raw.readableBytes());
            assertArrayEquals(sent.get(0).bytes(), s.bytes());
        }
        List<Component> chat = host.server.m_6846_().chat();
        assertEquals(1, chat.size());
        String key = ((MutableComponent) chat.get(0)).getKey();
        assertTrue(key.matches("gargantua\\.herald\\.[0-7]") && Language.has(key), key);
        assertTrue(chat.get(0).getStyle().isItalic());
        assertEquals(0x7FD6C2, chat.get(0).getStyle().getColor());

        ClientConnection.reset();
        // A second ring in the same world still collapses, shown by the second collapse sound, but
        // sends nothing and adds no chat line; chat is the list read earlier, so its size staying
        // 1 means nothing was appended.
        ring(new BlockPos(30, 64, -30));
        assertEquals(2, sounds(level, GargantuaSounds.COLLAPSE).size());
        assertEquals(List.of(), ClientConnection.sent());
        assertEquals(1, chat.size());

        // After stopping and reopening the same save the first-ring record is read back, so the
        // collapse is heard (one sound in the reopened level) but nothing is announced.
        host.stopServer();
        host.openWorld(save);
        ring(c);
        assertEquals(1, sounds(host.level(), GargantuaSounds.COLLAPSE).size());
        assertEquals(List.of(), ClientConnection.sent());
        assertEquals(List.of(), host.server.m_6846_().chat());

        // A new world has no record, so the omen and herald come back; only the host's player is
        // present now.
        fresh();
        ring(c);
        assertEquals(List.of(host.player), ClientConnection.sent().stream().map(ClientConnection.Sent::player).toList());
        assertEquals(1, host.server.m_6846_().chat().size());
    }

    /**
     * Each call makes a new server player named "p" at the given point and adds it to the current
     * level.
     */
    static ServerPlayer player(Vec3 at) {
        ServerPlayer p = new ServerPlayer(host.level(), "p");
        p.setPos(at.f_82479_, at.f_82480_, at.f_82481_);
        host.level().addEntity(p);
        return p;
    }

    /**
     * Tracing the numbers in the comment below: x = -3 * fall + 0.55 * fall * 2 = -0.0058045 and z
     * = -2 * fall - 0.55 * fall * 3 = -0.0111508. The other player stands within radius 7 yet
     * keeps zero motion, since this pull leans only non-players.
     */
    @Test
    void openRingLeansNonPlayersOnEvenTicks() {
        ServerLevel level = fresh();
        Vec3 centre = ring(new BlockPos(12, 64, -6));
        Entity pig = add(EntityType.PIG, centre.m_82520_(3, 1, 2));
        ServerPlayer other = player(centre.m_82520_(-2, 0, 2));
        // Mid-body (3, 1.45, 2) from the surface, d = 3.8862 within radius 7 at strength 0.03 * 2:
        // fall = 0.06 * (1 - d / 7)^2 / d = 0.0030550 inward, a swirl of 0.55 of it pairing -z with
        // x, and 0.3 of it as lift.
        double[] lean = {-0.00580454, -0.00132893, -0.01115082};
        // Two ticks: one even, one odd.
        for (int i = 0; i < 2; i++) {
            // Zeroing motion before each tick means the read-back holds only that tick's lean, and
            // the parity of the level's m_46467_ decides whether a lean or zero is expected.
            pig.m_20256_(Vec3.f_82478_);
            host.tick();
            Vec3 v = pig.m_20184_();
            assertArrayEquals(level.m_46467_() % 2 == 0 ? lean : new double[3],
                    new double[] {v.f_82479_, v.f_82480_, v.f_82481_}, 1e-8);
        }
        still(other);
    }

    /**
     * host.tick(2) always covers one even tick, so the pull gets a chance to act; the pig shows it
     * does, while the spectator, the pig with f_19794_ set, the dead pig and the armor stand stay
     * still. A radius or a strength of 0 each turn the pull off, and config("") restores it before
     * the move to the Level.f_46430_ dimension, where a ring at the same spot pulls nothing.
     */
    @Test
    void pullSparesTheExemptAndStopsInTheEndOrWhenOff() throws Exception {
        fresh();
        BlockPos c = new BlockPos(12, 64, -6);
        Vec3 centre = ring(c);
        Entity spectator = add(EntityType.PIG, centre.m_82520_(2, 0, 1));
        spectator.setSpectator(true);
        Entity ghost = add(EntityType.PIG, centre.m_82520_(-2, 0, 1));
        ghost.f_19794_ = true;
        Entity dead = add(EntityType.PIG, centre.m_82520_(1, 0, -2));
        dead.kill();
        Entity stand = add(EntityType.ARMOR_STAND, centre.m_82520_(-1, 0, -3));
        Entity pig = add(EntityType.PIG, centre.m_82520_(3, 0, 0));
        host.tick(2);
        still(spectator, ghost, dead, stand);
        assertNotEquals(Vec3.f_82478_, pig.m_20184_());
        for (String off : List.of("radius = 0.0", "strength = 0.0")) {
            config("[pull]\n" + off + "\n");
            pig.m_20256_(Vec3.f_82478_);
            host.tick(2);
            still(pig);
        }
        config("");

        host.changeDimension(Level.f_46430_, 0.5, 64, 0.5);
        ring(c);
        Entity endPig = add(EntityType.PIG, centre.m_82520_(3, 0, 0));
        host.tick(2);
        still(endPig);
    }
}
