// Stand-in for PacketListenerAPI's handler.ReceivedPacket (a server plug-in, not run here): a packet from a
// player, named by its class's simple name.
package org.inventivetalent.packetlistener.handler;

import org.bukkit.entity.Player;

public class ReceivedPacket {
    private final Object packet;
    private final Player player;
    private boolean cancelled;

    public ReceivedPacket(Object packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public String getPacketName() {
        return packet.getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
