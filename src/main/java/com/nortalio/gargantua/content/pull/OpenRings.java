package com.nortalio.gargantua.content.pull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Finds the open portal rings near a point, for the pull to lean things
 * toward.
 */
final class OpenRings {

    private OpenRings() {}

    /**
     * One centre per connected patch of portal surface within reach of the
     * point, looked up only in chunks already loaded.
     */
    static List<BlockPos> around(ServerLevel level, BlockPos at, int range) {
        Set<BlockPos> found = new HashSet<>();
        double rangeSq = (double) range * range;
        // The loops cover every chunk column overlapping the square within range of at. The
        // squared-distance test below trims that square to range.
        for (int cx = SectionPos.m_123171_(at.m_123341_() - range); cx <= SectionPos.m_123171_(at.m_123341_() + range); cx++) {
            for (int cz = SectionPos.m_123171_(at.m_123343_() - range); cz <= SectionPos.m_123171_(at.m_123343_() + range); cz++) {
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                if (chunk == null) continue;
                // Only block entities are walked, not every block in the chunk.
                for (BlockEntity be : chunk.m_62954_().values()) {
                    if (isRingSurface(level, be) && be.m_58899_().m_123331_(at) <= rangeSq)
                        found.add(be.m_58899_());
                }
            }
        }
        List<BlockPos> centres = new ArrayList<>();
        while (!found.isEmpty()) centres.add(centreOf(found.iterator().next(), found));
        return centres;
    }

    /** A portal entity, not a gateway, whose block is still portal surface,
     *  so an entity left behind in the chunk does not count. */
    private static boolean isRingSurface(ServerLevel level, BlockEntity be) {
        return be instanceof TheEndPortalBlockEntity
            && !(be instanceof TheEndGatewayBlockEntity)
            && level.m_8055_(be.m_58899_()).m_60713_(Blocks.f_50257_);
    }

    /**
     * A patch reaches only as far as found does, so a ring cut by the range centres on its
     * in-range part.
     */
    private static BlockPos centreOf(BlockPos start, Set<BlockPos> found) {
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start); found.remove(start);
        long sx = 0, sz = 0; int n = 0;
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            sx += p.m_123341_(); sz += p.m_123343_(); n++;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos q = p.m_121945_(d);
                if (found.remove(q)) queue.add(q);
            }
        }
        // The mean is floored: x 0, 1, 2 give 1, and x -1, 0 give -1. The height is the start
        // block's.
        return new BlockPos((int) Math.floorDiv(sx, n), start.m_123342_(), (int) Math.floorDiv(sz, n));
    }
}
