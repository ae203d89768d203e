/*
 * Converts USE_ENTITY packets into XPacket2 events naming the action, the player and the targeted
 * entity. The action and entity id are read from the packet on arrival, then a zero-delay task
 * looks the id up in the player's world and fires the event only when a matching living entity is
 * found.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

class UseEntityPacketListener extends PacketAdapter {
   final XListener listener;

   UseEntityPacketListener(XListener listener, Plugin plugin, ListenerPriority priority, PacketType... types) {
      super(plugin, priority, types);
      this.listener = listener;
   }

   public void onPacketReceiving(PacketEvent event) {
      PacketContainer packet = event.getPacket();
      Player player = event.getPlayer();
      if (player == null) {
         return;
      }
      // The packet fields are read here, before scheduling, so the task only needs these two
      // captured values rather than the packet itself.
      EnumWrappers.EntityUseAction action = packet.getEntityUseActions().read(0);
      // The first integer field is the numeric id of the entity the client claims to interact
      // with.
      int entityId = packet.getIntegers().read(0);
      // Packets arrive on the network thread: the world is read and the event fired on the server thread.
      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
         public void run() {
            Entity target = null;
            // Resolve the targeted entity among the living entities of the player's world
            Iterator<LivingEntity> iterator = player.getWorld().getLivingEntities().iterator();
            // The loop does not break, so if several entities shared the id, the last match would
            // win; the scan is linear in the world's living-entity count.
            while (iterator.hasNext()) {
               Entity entity = iterator.next();
               if (entity.getEntityId() != entityId) {
                  continue;
               }
               target = entity;
            }
            // Ids that match no living entity, such as items, other non-living entities or
            // entities already removed, produce no event.
            if (target == null) {
               return;
            }
            Bukkit.getServer().getPluginManager().callEvent(new XPacket2(action, player, target));
         }
      }, 0L);
   }
}
