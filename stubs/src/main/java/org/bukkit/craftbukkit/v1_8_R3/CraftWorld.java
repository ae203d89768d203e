// Stand-in for CraftBukkit's CraftWorld (Spigot 1.8.8 host, not run here): the one world, whose only living
// entities are the online players.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

public class CraftWorld implements World {
    private final CraftServer server;

    CraftWorld(CraftServer server) {
        this.server = server;
    }

    public List<LivingEntity> getLivingEntities() {
        return new ArrayList<LivingEntity>(server.getOnlinePlayers());
    }
}
