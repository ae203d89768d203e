/*
 * Republishes each received POSITION packet as an XPacket event tagged PacketPlayerType.POSITION.
 * XListener registers it for that packet type, and each packet with a player fires the event at
 * once, on the thread that delivers the packet.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

class PositionPacketListener extends PacketAdapter {
   final XListener listener;

   PositionPacketListener(XListener listener, Plugin plugin, ListenerPriority priority, PacketType... types) {
      super(plugin, priority, types);
      this.listener = listener;
   }

   public void onPacketReceiving(PacketEvent event) {
      Player player = event.getPlayer();
      if (player != null) {
         // The coordinates come from the server-side location of the player, not from the packet,
         // so they lag the move this packet reports.
         Location location = player.getLocation();
         Bukkit.getServer().getPluginManager().callEvent(new XPacket(player, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), PacketPlayerType.POSITION));
      }

   }
}
