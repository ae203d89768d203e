// Stand-in for CraftBukkit's CraftScheduler (Spigot 1.8.8 host, not run here): tasks run on the server thread
// as ticks pass; a task's exception is printed and the server goes on. Any thread may schedule one.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final List<Task> tasks = Collections.synchronizedList(new ArrayList<Task>());
    private volatile long currentTick;
    private int nextId = 1;

    public CraftScheduler(CraftServer server) {
        this.server = server;
    }

    /** Runs after the delay in ticks; a delay of 0 means the next tick. */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1);
    }

    /** Runs after the delay, then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period).getTaskId();
    }

    public List<BukkitTask> getPendingTasks() {
        return new ArrayList<BukkitTask>(tasks);
    }

    private synchronized Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, runnable, currentTick + Math.max(delay, 0), period);
        tasks.add(task);
        return task;
    }

    public void mainThreadHeartbeat() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (Throwable e) {
                server.report("running task " + task.id, e);
            }
        }
    }

    private static class Task implements BukkitTask {
        final int id;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        public int getTaskId() {
            return id;
        }
    }
}
