// Stand-in for CraftBukkit's CraftBlock (Spigot 1.8.8 host, not run here): a block and the one above it.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class CraftBlock implements Block {
    private final Material type;
    private final Material above;

    public CraftBlock(Material type, Material above) {
        this.type = type;
        this.above = above;
    }

    public Material getType() {
        return type;
    }

    /** UP is the only face: the block above, with air above that. */
    public Block getRelative(BlockFace face) {
        return new CraftBlock(above, Material.AIR);
    }
}
