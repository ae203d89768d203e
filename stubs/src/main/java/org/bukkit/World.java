// Stand-in for Bukkit's World (Spigot 1.8.8 host, not run here); CraftWorld implements it.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.LivingEntity;

public interface World {
    List<LivingEntity> getLivingEntities();
}
