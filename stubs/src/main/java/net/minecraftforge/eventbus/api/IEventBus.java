// Stand-in for Forge 47 eventbus IEventBus: plain, records what it is asked.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Forge's bus also registers and unregisters objects.
 */
public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    /** Calls every listener whose event type is the event's class or a superclass; false: nothing is cancelled. */
    boolean post(Event event);
}
