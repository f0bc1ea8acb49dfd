package com.nortalio.gargantua.content.portal.client;

import com.nortalio.gargantua.content.portal.EyeFrames;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The client's memory of the void wells near the player, rebuilt by
 * scanning the chunks this client holds. A well is one connected
 * horizontal patch of portal surface, a single block or many. Seated eyes
 * in frames ringing a well lend it their tints.
 *
 * Scan, not registry. The surfaces are world blocks and the chunk data
 * already arrives, so the wells are rebuilt every few ticks instead of
 * being recorded on place or break.
 */
public final class VoidWells {

    /** Height of a portal surface above the base of its block. */
    public static final double SURFACE_HEIGHT = 0.75;

    /**
     * A scan runs on one client tick in four, so wells, eyes and gateways trail a placed or broken
     * block by up to three ticks.
     */
    private static final int SCAN_EVERY_TICKS = 4;
    /**
     * Chunk columns scanned on each side of the anchor's, so 4 gives a 9 by 9 square of 81
     * columns.
     */
    private static final int CHUNK_REACH = 4;
    /**
     * Only sections within 3 of the anchor's section are read, at most 7 per column.
     */
    private static final int SECTION_REACH = 3;
    /** A cap on the surface blocks and eyes gathered per scan. */
    private static final int MOST_BLOCKS = 8192;

    /**
     * A surface block and one horizontal side on which it borders something outside its well.
     */
    public record Edge(BlockPos pos, Direction side) {}

    /**
     * @param radius half of the ring's long side
     * @param blocks every surface block the ring is, one block or the lot
     * @param edges  the same set, each block paired with each horizontal
     *               side it faces the outside on (diagonals are unseen)
     */
    public record Well(Vec3 centre, double radius, List<BlockPos> blocks, List<Edge> edges,
        long key, List<EyeTints.Tint> tints) {}

    /** A seated eye and its tint. */
    public record SeatedEye(BlockPos pos, EyeTints.Tint tint) {}

    private static final List<Well> WELLS = new ArrayList<>();
    private static final List<SeatedEye> EYES = new ArrayList<>();
    private static final List<BlockPos> GATEWAYS = new ArrayList<>();
    /**
     * Position keys of the eyes seen by the last scan; an eye missing from this set is new.
     */
    private static final Set<Long> SEEN_EYES = new HashSet<>();
    private static final Map<Long, Well> BY_BLOCK = new HashMap<>();
    /**
     * Well key to the tick the well was first seen. The key is the lowest block key, so adding or
     * removing that block makes the well new.
     */
    private static final Map<Long, Float> BORN = new HashMap<>();
    /**
     * Far in the past, so a well seen on arrival already counts as seated: at tick 400 its age is
     * 100400.
     */
    private static final float LONG_AWAKE = -100_000f;
    /**
     * Never reset when the world is left, so ages stay on one clock across worlds.
     */
    private static int ticks;
    /** False until the first full scan, so arrival does not flood {@link VoidBursts}. */
    private static boolean settled;
    private static final double NEWLY_OPENED_REACH = 48;
    private static final double RING_REACH = 1.75;

    private VoidWells() {}

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null) {
            // Empty the memory so the next world scans its own wells instead
            // of replaying the last one as ghosts.
            WELLS.clear();
            EYES.clear();
            GATEWAYS.clear();
            SEEN_EYES.clear();
            BY_BLOCK.clear();
            BORN.clear();
            settled = false;
            return;
        }
        // The count rises every tick, but a scan runs only when the value before the increment is
        // a multiple of four.
        if (ticks++ % SCAN_EVERY_TICKS != 0) return;
        scan(level, player.m_20183_());
    }

    /**
     * These are read-only views over lists that each scan rebuilds in place, so a held view shows
     * the latest scan.
     */
    public static List<Well> all() {
        return Collections.unmodifiableList(WELLS);
    }

    public static List<SeatedEye> seatedEyes() {
        return Collections.unmodifiableList(EYES);
    }

    /** The gateway blocks seen this scan. */
    public static List<BlockPos> gateways() {
        return Collections.unmodifiableList(GATEWAYS);
    }

    /** The well a surface block sits in, null for anything else. */
    public static @Nullable Well wellAt(BlockPos pos) {
        return BY_BLOCK.get(pos.m_121878_());
    }

    /** The client ticks counted so far. */
    public static int ticks() {
        return ticks;
    }

    /** How long ago this well was first seen, for its blocks to seat in. */
    public static float age(Well well, float time) {
        return time - BORN.getOrDefault(well.key(), LONG_AWAKE);
    }

    public static @Nullable Well nearest(Vec3 pos, double maxDist) {
        Well best = null;
        // Starting from the square of maxDist, a well at maxDist or farther is skipped. Null when
        // none is nearer.
        double bestSq = maxDist * maxDist;
        for (Well w : WELLS) {
            double d = w.centre().m_82557_(pos);
            if (d < bestSq) { bestSq = d; best = w; }
        }
        return best;
    }

    /**
     * Distance from the eye to the nearest block of any well, measured to
     * the unit cells a head can be inside of.
     */
    public static double distanceToNearest(Vec3 eye, double maxDist) {
        // Each gap is zero while the eye is inside the cell on that axis. An eye at x 12.5 and a
        // block at x 10 give dx 1.5. With no well in reach the result is the root of MAX_VALUE,
        // not maxDist.
        double best = Double.MAX_VALUE;
        for (Well w : WELLS) {
            // A well whose centre is already out of reach cannot hold a
            // block that is not; its corners lie up to radius * sqrt 2 out.
            double reach = w.radius() * Math.sqrt(2) + maxDist + 1;
            if (w.centre().m_82557_(eye) > reach * reach) continue;
            for (BlockPos b : w.blocks()) {
                double dx = Math.max(Math.max(b.m_123341_() - eye.f_82479_,
                    eye.f_82479_ - (b.m_123341_() + 1D)), 0);
                double dy = Math.max(Math.max(b.m_123342_() - eye.f_82480_,
                    eye.f_82480_ - (b.m_123342_() + 1D)), 0);
                double dz = Math.max(Math.max(b.m_123343_() - eye.f_82481_,
                    eye.f_82481_ - (b.m_123343_() + 1D)), 0);
                best = Math.min(best, dx * dx + dy * dy + dz * dz);
            }
        }
        return Math.sqrt(best);
    }

    private static boolean isSurface(BlockState state) {
        return state.m_60713_(Blocks.f_50257_);
    }

    private static boolean isGateway(BlockState state) {
        return state.m_60713_(Blocks.f_50446_);
    }

    /** One predicate for both the section's palette check and each block, so they cannot disagree. */
    private static boolean matters(BlockState state) {
        return isSurface(state) || isGateway(state) || EyeFrames.isFrame(state);
    }

    private static void scan(ClientLevel level, BlockPos anchor) {
        Set<BlockPos> surfaces = new HashSet<>();
        EYES.clear();
        GATEWAYS.clear();
        int cx = SectionPos.m_123171_(anchor.m_123341_());
        int cz = SectionPos.m_123171_(anchor.m_123343_());
        int cy = SectionPos.m_123171_(anchor.m_123342_());
        for (int x = cx - CHUNK_REACH; x <= cx + CHUNK_REACH; x++) {
            for (int z = cz - CHUNK_REACH; z <= cz + CHUNK_REACH; z++) {
                // Never force a load; the memory is only of what is held.
                LevelChunk chunk = level.m_7726_().m_62227_(x, z, false);
                if (chunk != null) remember(chunk, cy, surfaces);
            }
        }

        // Cleared and refilled together, so wellAt never returns a well missing from all().
        WELLS.clear();
        BY_BLOCK.clear();
        // Each gather removes a whole connected patch from surfaces, so the loop ends. Patches at
        // different heights are always separate wells.
        while (!surfaces.isEmpty()) {
            BlockPos seed = surfaces.iterator().next();
            Well w = gather(seed, surfaces);
            WELLS.add(w);
            for (BlockPos b : w.blocks()) BY_BLOCK.put(b.m_121878_(), w);
        }

        // Eyes not seen by the last scan get a burst once the first scan has
        // settled; each eye also tints every well it rings.
        Set<Long> seen = new HashSet<>();
        for (SeatedEye seated : EYES) {
            seen.add(seated.pos().m_121878_());
            // On the first scan settled is false, so eyes already seated are recorded without
            // bursts.
            if (settled && !SEEN_EYES.contains(seated.pos().m_121878_()))
                VoidBursts.seated(level, seated);
            // An eye can tint several wells, and a well gets one tint per ringing eye, repeats
            // included.
            for (Well w : WELLS)
                if (ringsAround(w, seated.pos())) w.tints().add(seated.tint());
        }
        SEEN_EYES.clear();
        SEEN_EYES.addAll(seen);

        float now = ticks;
        // Wells keep their first-seen time; a new one near the player after
        // the first scan is born now, any other counts as long awake.
        Map<Long, Float> born = new HashMap<>();
        for (Well w : WELLS) {
            boolean fresh = !BORN.containsKey(w.key());
            boolean opened = settled && fresh && w.centre()
                .m_82509_(Vec3.m_82512_(anchor), NEWLY_OPENED_REACH);
            born.put(w.key(), BORN.getOrDefault(w.key(),
                opened ? now : LONG_AWAKE));
            if (opened) VoidBursts.collapsed(level, w);
        }
        BORN.clear();
        BORN.putAll(born);
        settled = true;
    }

    /** Whether a seated eye rings this well on its face. */
    private static boolean ringsAround(Well well, BlockPos eyePos) {
        double reach = well.radius() + RING_REACH;
        Vec3 centre = Vec3.m_82512_(eyePos);
        // The eye's block y plus 0.75 must be within 1 of the surface height. With a surface at y
        // 64 an eye at 64 passes, while one at 63 is exactly 1 away and fails. A 3 by 3 well,
        // radius 1.5, accepts eyes less than 3.25 from its centre on each axis.
        return Math.abs(eyePos.m_123342_() + SURFACE_HEIGHT - well.centre().f_82480_) < 1
            && Math.abs(centre.f_82479_ - well.centre().f_82479_) < reach
            && Math.abs(centre.f_82481_ - well.centre().f_82481_) < reach;
    }

    private static void remember(LevelChunk chunk, int cy, Set<BlockPos> surfaces) {
        LevelChunkSection[] sections = chunk.m_7103_();
        for (int i = 0; i < sections.length; i++) {
            int sy = chunk.m_151560_() + i;
            LevelChunkSection section = sections[i];
            // The cheap height test runs first, before the section is read at all.
            if (Math.abs(sy - cy) > SECTION_REACH) continue;
            if (section.m_188008_() || !section.m_63002_(VoidWells::matters)) continue;
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++)
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.m_62982_(x, y, z);
                        if (!matters(state)) continue;
                        BlockPos pos = new BlockPos(chunk.m_7697_().m_45604_() + x,
                            SectionPos.m_123223_(sy) + y, chunk.m_7697_().m_45605_() + z);
                        // Past MOST_BLOCKS surface blocks, further ones are left out, so a very
                        // large patch can come out as a partial well. Gateways have no cap.
                        if (isSurface(state) && surfaces.size() < MOST_BLOCKS) {
                            surfaces.add(pos);
                        } else if (isGateway(state)) {
                            GATEWAYS.add(pos);
                        } else if (EYES.size() < MOST_BLOCKS) {
                            EyeFrames.seatedEye(state).ifPresent(eye ->
                                EYES.add(new SeatedEye(pos, EyeTints.of(state, eye))));
                        }
                    }
        }
    }

    /**
     * Breadth-first over the four horizontal neighbours. Removing from remaining puts every block
     * in exactly one well.
     */
    private static Well gather(BlockPos seed, Set<BlockPos> remaining) {
        List<BlockPos> blocks = new ArrayList<>();
        Set<BlockPos> mine = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(seed);
        remaining.remove(seed);
        mine.add(seed);
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            blocks.add(p);
            minX = Math.min(minX, p.m_123341_());
            // The max bounds are exclusive edges. A lone block at x 5 gives minX 5 and maxX 6, so
            // its centre x is 5.5 and its radius 0.5.
            maxX = Math.max(maxX, p.m_123341_() + 1);
            minZ = Math.min(minZ, p.m_123343_());
            maxZ = Math.max(maxZ, p.m_123343_() + 1);
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos n = p.m_121945_(d);
                if (remaining.remove(n)) {
                    mine.add(n);
                    queue.add(n);
                }
            }
        }
        List<Edge> edges = new ArrayList<>();
        for (BlockPos p : blocks)
            for (Direction d : Direction.Plane.HORIZONTAL)
                if (!mine.contains(p.m_121945_(d))) edges.add(new Edge(p, d));
        // The longer side decides: a 3 by 5 patch has radius 2.5.
        double radius = Math.max(maxX - minX, maxZ - minZ) / 2.0;
        Vec3 centre = new Vec3((minX + maxX) / 2.0, seed.m_123342_() + SURFACE_HEIGHT, (minZ + maxZ) / 2.0);
        // blocks always holds at least the seed, so the fallback is never used.
        long lowest = blocks.stream().mapToLong(BlockPos::m_121878_).min().orElse(0);
        // The tint list stays mutable because scan adds the ringing eyes' tints after gathering.
        return new Well(centre, radius, blocks, edges, lowest, new ArrayList<>());
    }
}
