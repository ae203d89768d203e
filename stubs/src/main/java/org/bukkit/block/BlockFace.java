// Stand-in for Bukkit's block.BlockFace (Spigot 1.8.8 host, not run here): the one face the plug-ins look at.
package org.bukkit.block;

public enum BlockFace {
    UP
}
