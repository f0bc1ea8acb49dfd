package com.nortalio.gargantua.content.omen;

import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.network.GargantuaNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The behaviour of the omen, and only the behaviour.
 *
 * <p>Sends the omen to every player within the configured radius of the abyss.
 */
public final class Omen {

    private Omen() {}

    public static void cry(ServerLevel level, Vec3 abyss) {
        double range = GargantuaConfig.OMEN_RADIUS.get();
        // One phrase chosen for everyone in range.
        int phrase = level.f_46441_.m_188503_(Integer.MAX_VALUE);
        for (ServerPlayer player : level.m_6907_()) {
            // Compared as squares: a radius of 64 admits squared distances up to 4096.
            if (player.m_20238_(abyss) <= range * range) {
                GargantuaNetwork.omen(player, phrase);
            }
        }
    }
}
