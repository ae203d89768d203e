// Stand-in for CraftBukkit's CraftPlayer (Spigot 1.8.8 host, not run here): a player standing in the world,
// whose handle holds a real netty channel.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {
    private static int nextEntityId = 1;

    public Location location;
    private final CraftServer server;
    private final String name;
    private final int entityId = nextEntityId++;
    private final EntityPlayer handle;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    private boolean op;

    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.location = new Location(server.world, 0.5, 64, 0.5, 0, 0);
        this.handle = new EntityPlayer(server, this);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public Player getPlayer() {
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item == null ? new ItemStack(Material.AIR) : item;
    }

    public void kickPlayer(String message) {
        server.log("kick " + name + ": " + message);
        server.quit(this);
    }

    /**
     * Only logs; Bukkit's setBanned also adds the name to the server's ban list.
     */
    public void setBanned(boolean banned) {
        server.log((banned ? "ban " : "unban ") + name);
    }

    public void sendMessage(String message) {
        server.log("message to " + name + ": " + message);
    }

    /**
     * Sets the location and always returns true without firing PlayerTeleportEvent. CraftBukkit's
     * teleport fires that event and returns false when it is cancelled.
     */
    public boolean teleport(Location to) {
        location = to;
        server.log("teleport " + name + " to " + to);
        return true;
    }

    public void updateInventory() {
        server.log("inventory of " + name + " resent");
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
