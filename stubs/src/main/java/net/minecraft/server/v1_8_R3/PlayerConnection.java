// Stand-in for the server's NMS PlayerConnection (Spigot 1.8.8 host, not run here): holds the player's
// network manager.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public final NetworkManager networkManager;

    public PlayerConnection(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }
}
