// Stand-in for Bukkit's event.block.Action (Spigot 1.8.8 host, not run here): the one action the plug-ins look at.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
