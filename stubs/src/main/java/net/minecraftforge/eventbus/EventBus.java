// Stand-in for Forge 47 eventbus EventBus: plain, records what it is asked.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Calls matching listeners in priority order; unlike Forge's bus it cannot cancel, remove
 * listeners or register annotated objects, and post always returns false.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> consumer) {}

    /** Kept sorted by priority; the stable sort leaves listeners of one priority in the order added. */
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus() {}

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot find the event type of listener " + consumer
                    + " (resolved " + type.getName() + "); pass a method reference or a typed lambda");
        }
        synchronized (listeners) {
            listeners.add(new Listener(type, priority, (Consumer<Event>) consumer));
            listeners.sort(Comparator.comparing(Listener::priority));
        }
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (listener.type().isAssignableFrom(event.getClass())) {
                listener.consumer().accept(event);
            }
        }
        return false;
    }

}
