// Stand-in for Forge 47 SimpleChannel: plain, records what it is asked.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ClientConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byClass = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts,
                         Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        for (Message<?> message : byClass.values()) {
            if (message.id() == id) {
                throw new IllegalArgumentException("Discriminator " + id + " used twice on " + name);
            }
        }
        if (byClass.putIfAbsent(type, new Message<>(id, encoder, decoder, handler, direction)) != null) {
            throw new IllegalArgumentException(type.getName() + " registered twice on " + name);
        }
    }

    /**
     * Encodes the message, logs it in ClientConnection.sent() for each target player, and for a
     * player with a registered client decodes a copy and runs the handler there.
     */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        deliver(target, msg);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(PacketDistributor.PacketTarget target, Object msg) {
        Message<M> message = (Message<M>) byClass.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        }
        if (message.direction().filter(d -> d != NetworkDirection.PLAY_TO_CLIENT).isPresent()) {
            throw new IllegalStateException(msg.getClass().getName() + " may not be sent to a client");
        }
        ByteBuf raw = Unpooled.buffer();
        message.encoder().accept((M) msg, new FriendlyByteBuf(raw));
        byte[] bytes = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), bytes);
        for (ServerPlayer player : target.players()) {
            Executor client = ClientConnection.clientOf(player);
            // Versions are tested on each send here, and a mismatch only skips delivery; Forge
            // compares them once as the client connects and refuses a mismatch.
            boolean accepted = clientAccepts.test(version.get()) && serverAccepts.test(version.get());
            NetworkEvent.Context context = client != null && accepted
                    ? new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, client) : null;
            ClientConnection.log(new ClientConnection.Sent(player, name, message.id(), bytes.clone(), context));
            if (context != null) {
                M decoded = message.decoder().apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes.clone())));
                // Decoding and the handler run at once, inside send and on its thread; in Forge
                // they run later, on the client's network thread.
                message.handler().accept(decoded, () -> context);
            }
        }
    }
}
