// Stand-in for Bukkit's entity.Player (Spigot 1.8.8 host, not run here); CraftPlayer implements it.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public interface Player extends LivingEntity, OfflinePlayer {
    /** Never null: an empty hand holds AIR, as on a server. */
    ItemStack getItemInHand();

    void kickPlayer(String message);

    void sendMessage(String message);

    void updateInventory();
}
