/*
 * Turns each received arm-animation packet into a Bukkit event: when ProtocolLib delivers a packet
 * tied to a player, onPacketReceiving fires an XPacket1 carrying the raw packet event and that
 * player through the plugin manager.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

class ArmAnimationPacketListener extends PacketAdapter {
   final XListener listener;

   ArmAnimationPacketListener(XListener listener, Plugin plugin, ListenerPriority priority, PacketType... types) {
      super(plugin, priority, types);
      this.listener = listener;
   }

   public void onPacketReceiving(PacketEvent event) {
      Player player = event.getPlayer();
      // Packets with no player attached fire nothing.
      if (player != null) {
         Bukkit.getServer().getPluginManager().callEvent(new XPacket1(event, player));
      }

   }
}
