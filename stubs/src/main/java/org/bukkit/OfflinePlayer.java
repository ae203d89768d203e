// Stand-in for Bukkit's OfflinePlayer (Spigot 1.8.8 host, not run here).
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    boolean isOp();

    void setBanned(boolean banned);

    Player getPlayer();
}
