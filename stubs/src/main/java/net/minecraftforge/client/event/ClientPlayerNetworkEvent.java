// Stand-in for Forge 47 ClientPlayerNetworkEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    protected ClientPlayerNetworkEvent() {}

    /** The client player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /**
         * Carries no player or connection, unlike Forge's.
         */
        public LoggingOut() {}
    }
}
