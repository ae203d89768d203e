// Stand-in for Bukkit's event.Cancellable (Spigot 1.8.8 host, not run here).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
