// Stand-in for Bukkit's plugin.PluginManager (Spigot 1.8.8 host, not run here); SimplePluginManager implements it.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
