/*
 * Bukkit event for one player movement packet. It holds the player, coordinates, yaw, pitch and
 * PacketPlayerType in public mutable fields that the getters also expose. getHandlers and
 * getHandlerList both return the static HandlerList that Bukkit uses to find listeners for this
 * class. The tests expect x and y to equal the player's current location for every type.
 */
package xyz.calsalio.anticrash;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class XPacket extends Event {

    public Player player;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public PacketPlayerType type;

    private static HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public XPacket(Player player, double x, double y, double z, float yaw, float pitch, PacketPlayerType type) {
        this.player = player;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.type = type;
    }

    public Player getPlayer() {
        return player;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public PacketPlayerType getType() {
        return type;
    }
}
