package com.nortalio.gargantua.content.omen;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

/**
 * Broadcasts one of eight phrases, drawn at random, as an italic coloured line in the global
 * chat.
 */
public final class Herald {

    private static final String PHRASE_KEY = "gargantua.herald.";
    private static final int PHRASES = 8;
    private static final Style INK =
            Style.f_131099_.m_131148_(TextColor.m_131266_(0x7FD6C2)).m_131155_(true);

    private Herald() {}

    public static void proclaim(MinecraftServer server, RandomSource random) {
        // PHRASES must equal the number of gargantua.herald.N entries in the language files.
        // Unlike the omen overlay, this count is fixed rather than probed.
        Component line = Component.m_237115_(PHRASE_KEY + random.m_188503_(PHRASES)).m_130948_(INK);
        server.m_6846_().m_240416_(line, false);
    }
}
