// Stand-in for Bukkit's event.HandlerList (Spigot 1.8.8 host, not run here): each event class keeps one, as
// Bukkit asks; the stand-in's SimplePluginManager keeps the handlers themselves.
package org.bukkit.event;

public class HandlerList {
}
