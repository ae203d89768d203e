/*
 * Bukkit event that carries a player together with the ProtocolLib PacketEvent tied to them, so
 * listeners registered through Bukkit can inspect that packet; both fields are public and can also
 * be read directly.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class XPacket1 extends Event {

    public Player player;
    public PacketEvent event;

    /**
     * A single static HandlerList is shared by all instances, because Bukkit's event system looks
     * up listeners through the static getHandlerList of the event class.
     */
    private static HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public XPacket1(PacketEvent packetEvent, Player player) {
        this.player = player;
        this.event = packetEvent;
    }

    public PacketEvent getPacketEvent() {
        return event;
    }
}
