package xyz.calsalio.anticrash.listeners;

import io.netty.channel.Channel;

import org.bukkit.entity.Player;

import xyz.calsalio.anticrash.Main;

public class AntiPayload {

    Main plugin;
    Channel channel;
    Player player;

    public AntiPayload(Player player, Main plugin) {
        this.player = player;
        this.plugin = plugin;
    }

    public void inject() {
        throw new Error("Unresolved compilation problems: \n\tCraftPlayer cannot be resolved to a type\n\tCraftPlayer cannot be resolved to a type\n\tThe type new MessageToMessageDecoder<Packet<?>>(){} must implement the inherited abstract method MessageToMessageDecoder<Packet<?>>.decode(ChannelHandlerContext, Packet<?>, List<Object>)\n\tPacket cannot be resolved to a type\n\tPacket cannot be resolved to a type\n\tPacketPlayInCustomPayload cannot be resolved to a type\n\tPacketPlayInCustomPayload cannot be resolved to a type\n\tPacketPlayInCustomPayload cannot be resolved to a type\n");
    }
}
