package com.nortalio.gargantua.content.omen;

import com.nortalio.gargantua.content.omen.client.OmenOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * The signal that the abyss has spoken. Deliberately thin: the only thing it carries is which
 * phrase to show, and on a dedicated server the packet is marked handled and
 * {@link OmenOverlay} is never reached.
 */
public record OmenMessage(int phrase) {

    public static void encode(OmenMessage message, FriendlyByteBuf buf) {
        // Written and read as one int; encode and decode must change together.
        buf.m_130130_(message.phrase);
    }

    public static OmenMessage decode(FriendlyByteBuf buf) {
        return new OmenMessage(buf.m_130242_());
    }

    public static void handle(OmenMessage message, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the main game thread, so the overlay's static state is only touched there.
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                OmenOverlay.begin(message.phrase);
            }
        });
        // Marked handled on every side, including when nothing is shown.
        ctx.get().setPacketHandled(true);
    }
}
