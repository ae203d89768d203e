// Stand-in for Bukkit's plugin.Plugin (Spigot 1.8.8 host, not run here); JavaPlugin implements it.
package org.bukkit.plugin;

public interface Plugin {
}
