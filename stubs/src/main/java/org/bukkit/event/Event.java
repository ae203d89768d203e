// Stand-in for Bukkit's event.Event (Spigot 1.8.8 host, not run here).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
