/*
 * Bukkit event describing one entity-use interaction: the ProtocolLib action, the player who
 * performed it and the entity it targeted. The getter names differ from the fields, so getPlayer
 * returns attacker and getEntity returns attacked.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class XPacket2 extends Event {

    public EnumWrappers.EntityUseAction action;
    public Player attacker;
    public Entity attacked;

    /**
     * Static so that every instance and getHandlerList share one list, which Bukkit needs in order
     * to register listeners for this event type.
     */
    private static HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Stores the arguments as given, with no null checks.
     */
    public XPacket2(EnumWrappers.EntityUseAction action, Player player, Entity entity) {
        this.action = action;
        this.attacker = player;
        this.attacked = entity;
    }

    public EnumWrappers.EntityUseAction getEnumWrappersEntityUseAction() {
        return action;
    }

    public Player getPlayer() {
        return attacker;
    }

    public Entity getEntity() {
        return attacked;
    }
}
