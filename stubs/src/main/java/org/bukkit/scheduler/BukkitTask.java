// Stand-in for Bukkit's scheduler.BukkitTask (Spigot 1.8.8 host, not run here).
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
