package com.nortalio.gargantua.content.omen;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Remembers whether a world's first black hole has already stood, across restarts. It is a
 * {@code SavedData} on the overworld, so the answer lives in the save folder
 * ({@code data/gargantua_first_ring.dat}).
 */
public final class FirstRing extends SavedData {

    private static final String NAME = "gargantua_first_ring";
    private static final String OPENED = "opened";

    private boolean opened;

    /** Tries to claim the first ring. Returns true only the first time it is called per world. */
    public static boolean claim(MinecraftServer server) {
        // Fetched from the same level on every call, so all dimensions share one record per world.
        FirstRing record = server.m_129783_()
                .m_8895_()
                .m_164861_(FirstRing::load, FirstRing::new, NAME);
        if (record.opened) {
            return false;
        }
        // Set before returning true, so any later call finds it and returns false.
        record.opened = true;
        record.m_77762_();
        return true;
    }

    private static FirstRing load(CompoundTag tag) {
        FirstRing record = new FirstRing();
        record.opened = tag.m_128471_(OPENED);
        return record;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Must use the same key that load reads.
        tag.m_128379_(OPENED, opened);
        return tag;
    }
}
