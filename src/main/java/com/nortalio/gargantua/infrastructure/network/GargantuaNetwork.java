/*
 * Owns the mod's one network channel and the one message on it, an omen sent from server to a
 * single client. register must run once during setup, which CommonBootstrap does. omen then sends
 * a message carrying a phrase number to one player.
 */
package com.nortalio.gargantua.infrastructure.network;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.content.omen.OmenMessage;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class GargantuaNetwork {
    private static final String VERSION = "1";

    /**
     * Client and server both accept only the exact string in VERSION, so a peer that reports any
     * other version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            GargantuaMod.id("main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    private GargantuaNetwork() {}

    public static void register() {
        // Id 0 is the message's discriminator on this channel, and the direction option limits it
        // to server-to-client sends.
        CHANNEL.registerMessage(0, OmenMessage.class,
                OmenMessage::encode,
                OmenMessage::decode,
                OmenMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Sends to this one player only; the phrase number goes into the message unchanged.
     */
    public static void omen(ServerPlayer player, int phrase) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OmenMessage(phrase));
    }
}
