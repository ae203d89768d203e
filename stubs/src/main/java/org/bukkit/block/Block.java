// Stand-in for Bukkit's block.Block (Spigot 1.8.8 host, not run here); CraftBlock implements it.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    Block getRelative(BlockFace face);
}
