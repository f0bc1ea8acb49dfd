// Stand-in for Forge 47 RegisterClientReloadListenersEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public RegisterClientReloadListenersEvent() {}

    public void registerReloadListener(PreparableReloadListener listener) {
        // Only lists the listener; Forge adds it to the client resource manager.
        listeners.add(listener);
    }

    /** Plain: the listeners registered, in order. */
    public List<PreparableReloadListener> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
