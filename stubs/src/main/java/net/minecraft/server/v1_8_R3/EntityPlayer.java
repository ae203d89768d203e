// Stand-in for the server's NMS EntityPlayer (Spigot 1.8.8 host, not run here): the handle of a CraftPlayer.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer {
    public PlayerConnection playerConnection;

    public EntityPlayer(CraftServer server, CraftPlayer player) {
        playerConnection = new PlayerConnection(new NetworkManager(server, player));
    }
}
