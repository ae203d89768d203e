// Stand-in for Bukkit's event.Listener (Spigot 1.8.8 host, not run here).
package org.bukkit.event;

public interface Listener {
}
