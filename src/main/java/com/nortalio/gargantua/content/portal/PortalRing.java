package com.nortalio.gargantua.content.portal;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Finds the end portal a seated eye opened: the first portal block within a few blocks of the
 * frame, and the centre of the portal blocks connected to it.
 */
final class PortalRing {

    private static final int SEARCH = 4;
    private static final int MOST_BLOCKS = 256;

    private PortalRing() {
    }

    /** The centre of the end portal near the frame, or empty if there is none. */
    static Optional<BlockPos> openCentre(ServerLevel level, BlockPos frame) {
        // Scans a 9 by 9 square on the frame's own layer only; the first portal block in scan
        // order seeds the fill.
        for (BlockPos pos : BlockPos.m_121940_(
                frame.m_7918_(-SEARCH, 0, -SEARCH), frame.m_7918_(SEARCH, 0, SEARCH))) {
            if (level.m_8055_(pos).m_60713_(Blocks.f_50257_)) {
                // Immutable copy: the scan reuses one mutable position, and the seed is stored in
                // a set.
                return Optional.of(centreOf(level, pos.m_7949_()));
            }
        }
        return Optional.empty();
    }

    /** Averages the positions of the connected portal blocks, found by a capped flood fill. */
    private static BlockPos centreOf(ServerLevel level, BlockPos seed) {
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(seed);
        seen.add(seed);
        long x = 0;
        long z = 0;
        // Stops once 256 blocks are seen, so for a larger portal the centre covers only the part
        // reached.
        while (!queue.isEmpty() && seen.size() < MOST_BLOCKS) {
            BlockPos pos = queue.poll();
            x += pos.m_123341_();
            z += pos.m_123343_();
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos next = pos.m_121945_(side);
                if (!seen.contains(next) && level.m_8055_(next).m_60713_(Blocks.f_50257_)) {
                    seen.add(next);
                    queue.add(next);
                }
            }
        }
        // Blocks still queued were seen but never summed, so only polled blocks count; the seed
        // always is, so count is at least 1.
        int count = seen.size() - queue.size();
        // E.g. blocks at x 10, 11, 12 give 33 / 3 = 11; floorDiv rounds down, so x -1 and 0 give
        // -1. The seed's height is kept.
        return new BlockPos((int) Math.floorDiv(x, count), seed.m_123342_(), (int) Math.floorDiv(z, count));
    }
}
