// Stand-in for Bukkit's scheduler.BukkitScheduler (Spigot 1.8.8 host, not run here); CraftScheduler implements it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
