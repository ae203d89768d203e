/*
 * Counts custom-payload packets per player name in a Netty decoder placed just ahead of the
 * server's packet handler, and kicks the player once that count passes the limit. inject must be
 * called after the player's connection exists, because it reads the channel from the live network
 * manager. The count is kept in the plugin's shared bookPackets map, not in this object, so it
 * builds up across every packet the decoder sees. All other packets pass through unchanged.
 */
package xyz.calsalio.anticrash.listeners;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

import xyz.calsalio.anticrash.Main;

public class AntiPayload {

    /**
     * payloads is the stored count plus one, so the first packet yields 1 and the 11th (payloads =
     * 11) is the first one over the limit.
     */
    private static final int MAX_PAYLOAD_PACKETS = 10;

    Main plugin;
    Channel channel;
    Player player;

    public AntiPayload(Player player, Main plugin) {
        this.player = player;
        this.plugin = plugin;
    }

    public void inject() {
        channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Inserting before "packet_handler" means a packet dropped here never reaches the server's
        // own handling.
        channel.pipeline().addBefore("packet_handler", "anti_payload", new MessageToMessageDecoder<Packet<?>>() {
            @Override
            protected void decode(ChannelHandlerContext ctx, Packet<?> packet, List<Object> out) {
                if (packet instanceof PacketPlayInCustomPayload) {
                    long payloads = plugin.bookPackets.getOrDefault(player.getName(), 0L) + 1;
                    plugin.bookPackets.put(player.getName(), payloads);
                    if (payloads > MAX_PAYLOAD_PACKETS) {
                        // decode runs on the Netty I/O thread, so the kick is handed to the Bukkit
                        // scheduler with a zero-tick delay to run on the main server thread.
                        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                            public void run() {
                                plugin.kickPlayer(player);
                            }
                        }, 0L);
                        // Returning without adding to out is what discards the offending packet.
                        return;
                    }
                }
                out.add(packet);
            }
        });
    }
}
