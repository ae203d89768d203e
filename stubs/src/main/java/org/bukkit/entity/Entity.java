// Stand-in for Bukkit's entity.Entity (Spigot 1.8.8 host, not run here).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    int getEntityId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);
}
