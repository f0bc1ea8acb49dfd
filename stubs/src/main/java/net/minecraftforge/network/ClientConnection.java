// Stand-in for Forge 47's client connection (what a packet crosses): plain, records what it is asked.
package net.minecraftforge.network;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Plain: which players have a client in this JVM, and every message sent to a player. */
public final class ClientConnection {
    /** One message: to whom, on which channel, its discriminator, its encoded bytes, and the handler's context (null if no client). */
    public record Sent(ServerPlayer player, ResourceLocation channel, int discriminator, byte[] bytes,
                       NetworkEvent.Context context) {}

    /**
     * Nothing crosses a network: a player without a registered client thread gets null from
     * clientOf, and its Sent entries carry a null context.
     */
    private static final Map<ServerPlayer, Executor> CLIENTS = new ConcurrentHashMap<>();
    private static final List<Sent> SENT = new CopyOnWriteArrayList<>();

    private ClientConnection() {}

    /** The player's messages are decoded and handled, with work queued onto {@code clientThread}. */
    public static void register(ServerPlayer player, Executor clientThread) {
        CLIENTS.put(player, clientThread);
    }

    /** The client thread registered for the player, or null. */
    public static Executor clientOf(ServerPlayer player) {
        return CLIENTS.get(player);
    }

    public static List<Sent> sent() {
        return List.copyOf(SENT);
    }

    /** Clears the log of sent messages (registered clients stay). */
    public static void reset() {
        SENT.clear();
    }

    /** Used by SimpleChannel to log a message. */
    public static void log(Sent sent) {
        SENT.add(sent);
    }
}
