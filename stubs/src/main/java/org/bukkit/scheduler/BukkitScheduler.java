// Stand-in for the Bukkit API: repeating tasks run as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final Plugin plugin;
        final Runnable task;
        final long period;
        long next;

        Task(Plugin plugin, Runnable task, long next, long period) {
            this.plugin = plugin;
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** The first run comes delay ticks from now (the next tick at the earliest), then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return tasks.size();
    }

    /** The stand-in's own: one tick passes. */
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next <= currentTick && t.plugin.isEnabled()) {
                t.next += t.period;
                try {
                    t.task.run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Task of " + t.plugin.getName() + " failed", e);
                }
            }
        }
    }
}
