// Stand-in for Bukkit's entity.LivingEntity (Spigot 1.8.8 host, not run here).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
