/*
 * A custom Bukkit event carrying a ProtocolLib entity-use action, the acting player and the target
 * entity, all set once in the constructor. One static HandlerList is returned by both
 * getHandlerList and getHandlers, which Bukkit requires so that listeners can register for this
 * event type.
 */
package xyz.calsalio.anticrash.listeners;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PacketUseEntityEvent extends Event {

    public EnumWrappers.EntityUseAction action;
    private static HandlerList handlers = new HandlerList();
    public Player attacker;
    public Entity attacked;

    public Entity getEntity() {
        return attacked;
    }

    public Player getPlayer() {
        return attacker;
    }

    public EnumWrappers.EntityUseAction getEnumWrappersEntityUseAction() {
        return action;
    }

    /**
     * Bukkit finds this static method by reflection when it registers listeners.
     */
    public static HandlerList getHandlerList() {return handlers; }
    public HandlerList getHandlers() { return handlers; }
    public PacketUseEntityEvent(EnumWrappers.EntityUseAction action, Player attacker, Entity attacked) {
        this.action = action;
        this.attacker = attacker;
        this.attacked = attacked;
    }
}
