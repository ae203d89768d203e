// Stand-in for the server's NMS NetworkManager (Spigot 1.8.8 host, not run here): the server's packet handler,
// named packet_handler at the end of the player's netty channel. Each arriving packet goes to the
// PacketListenerAPI handlers, then to the ProtocolLib listeners of its type, and is dropped when one cancels.
package net.minecraft.server.v1_8_R3;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.inventivetalent.packetlistener.PacketListenerAPI;
import org.inventivetalent.packetlistener.handler.PacketHandler;
import org.inventivetalent.packetlistener.handler.ReceivedPacket;

public class NetworkManager extends SimpleChannelInboundHandler<Packet<?>> {
    public final Channel channel = new EmbeddedChannel();
    private final CraftServer server;
    private final CraftPlayer player;
    private boolean handled;

    public NetworkManager(CraftServer server, CraftPlayer player) {
        this.server = server;
        this.player = player;
        channel.pipeline().addLast("packet_handler", this);
    }

    /** A packet from the client enters the channel; true when the server got to handle it. */
    public boolean receive(Packet<?> packet) {
        handled = false;
        ((EmbeddedChannel) channel).writeInbound(packet);
        if (!handled) {
            server.log("dropped " + packet.getClass().getSimpleName() + " from " + player.getName());
        }
        return handled;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        ReceivedPacket received = new ReceivedPacket(packet, player);
        for (PacketHandler handler : PacketListenerAPI.getHandlers()) {
            try {
                handler.onReceive(received);
            } catch (Throwable e) {
                server.report("in a packet handler", e);
            }
        }
        boolean cancelled = received.isCancelled();
        if (!cancelled) {
            PacketEvent event = new PacketEvent(new PacketContainer(packet), player);
            for (PacketListener listener : ProtocolLibrary.getProtocolManager().getPacketListeners()) {
                for (PacketType type : listener.getReceivingTypes()) {
                    if (type.getPacketClass() != packet.getClass()) {
                        continue;
                    }
                    try {
                        listener.onPacketReceiving(event);
                    } catch (Throwable e) {
                        server.report("in a packet listener", e);
                    }
                }
            }
            cancelled = event.isCancelled();
        }
        handled = !cancelled;
    }
}
