// Stand-in for Forge 47 eventbus Event: plain, records what it is asked.
package net.minecraftforge.eventbus.api;

/** Base of every event posted on a bus. */
public class Event {
    /**
     * Lacks Forge's cancel and result state.
     */
    public Event() {}
}
