// Stand-in for Forge 47 NetworkEvent: plain, records what it is asked.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private NetworkEvent() {}

    /** What a message handler is given on the receiving side. */
    public static class Context {
        private final NetworkDirection direction;
        private final Executor mainThread;
        private volatile boolean packetHandled;

        /** Plain: work queued with enqueueWork runs on {@code mainThread}. */
        public Context(NetworkDirection direction, Executor mainThread) {
            this.direction = direction;
            this.mainThread = mainThread;
        }

        /**
         * Always queues on mainThread; Forge runs the work at once when already on that thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, mainThread);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

    }
}
