/*
 * Keeps a static list of deferred tasks, each stamped with an absolute due tick. later appends to
 * the list, the END phase of each server tick advances the counter and runs whatever has fallen
 * due, and a stopped server empties the list.
 */
package com.nortalio.gargantua.foundation.tasks;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Work put off by a number of server ticks, run on the server thread at the end of the tick it
 * falls due in.
 */
public final class ServerTasks {

    private static final List<Task> PENDING = new ArrayList<>();

    /** Server ticks counted since this class loaded. */
    private static long now;

    private record Task(long due, Runnable work) {}

    private ServerTasks() {}

    /** Runs the task at the end of the server tick that many ticks from now. */
    public static void later(int ticks, Runnable task) {
        // The due tick is absolute. Called at now = 5 with 2, a task is due at 7, so it is skipped
        // on the pass where now becomes 6 and run on the pass where it becomes 7. A zero or
        // negative count runs on the very next pass.
        PENDING.add(new Task(now + ticks, task));
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        now++;
        // A copy, so a task may queue another without disturbing this pass.
        List<Task> due = new ArrayList<>();
        // A task leaves PENDING only when it is due, and it is added to the copy in the same step.
        PENDING.removeIf(task -> task.due() <= now && due.add(task));
        due.forEach(task -> task.work().run());
    }

    /** Nothing queued carries into the next world. */
    public static void onServerStopped(ServerStoppedEvent event) {
        PENDING.clear();
    }
}
