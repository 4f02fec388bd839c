// Stand-in for the Bukkit API: runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long tick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    /** Advances one tick and runs the tasks due; a task that throws is reported. */
    public void tick() {
        currentTick++;
        List<Runnable> due = new ArrayList<>();
        tasks.removeIf(task -> task.tick() <= currentTick && due.add(task.runnable()));
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
