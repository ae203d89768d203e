/*
 * Guards players against exploits such as misplaced boats, sharpness-enchanted books, item-switch
 * spam and hit spam, using Bukkit events and per-player counters. The constructor registers the
 * six ProtocolLib packet adapters, which turn raw packets into the XPacket events; join creates a
 * User and quit deletes it by name, and the interact, held-item and damage handlers bump that
 * user's ExploitType counters, kicking through XTask once a limit is passed. The kick messages are
 * decrypted once, in the static initializer.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class XListener implements org.bukkit.event.Listener {
   // Kick reasons: index 0 for damage spam, index 1 for held-item spam
   private static String[] kickReasons;
   private Main plugin;

   /**
    * Cancels right-click boat placement onto a solid block unless water is at the clicked block or
    * directly above it.
    */
   @EventHandler
   public void onPlayerAttemptBoat(PlayerInteractEvent event) {
      // Events already cancelled by another handler are left untouched.
      if (event.isCancelled()) {
         return;
      }
      Player player = event.getPlayer();
      Action action = event.getAction();
      if (!action.equals(Action.RIGHT_CLICK_BLOCK)) {
         return;
      }
      if (player.getItemInHand() != null && player.getItemInHand().getType().equals(Material.BOAT)) {
         if (event.getClickedBlock() != null && !event.getClickedBlock().getType().equals(Material.AIR)) {
            Block block = event.getClickedBlock();
            // Boats may only be placed when the clicked block or the block above it is water
            if (!block.getType().equals(Material.WATER) && !block.getType().equals(Material.STATIONARY_WATER)) {
               if (!block.getRelative(BlockFace.UP).getType().equals(Material.WATER)
                     && !block.getRelative(BlockFace.UP).getType().equals(Material.STATIONARY_WATER)) {
                  event.setCancelled(true);
                  // The cancelled placement can leave the client showing the boat as used, so the
                  // inventory is resent to keep it in step.
                  player.updateInventory();
               }
            }
         }
      }
   }

   /**
    * Counts every interaction in INTERACT_SPAM; this handler only increments the counter and never
    * kicks.
    */
   @EventHandler
   public void onInteract(PlayerInteractEvent event) {
      Player player = event.getPlayer();
      User user = UserManager.getUser(player.getName());
      int amount = user.getPacketAmount(ExploitType.INTERACT_SPAM);
      user.setPacketAmount(ExploitType.INTERACT_SPAM, amount + 1);
      // The condition holds for a book-and-quill or a written book in hand that carries
      // DAMAGE_ALL; for such an item every enchantment is removed, not only sharpness.
      if ((event.getPlayer().getItemInHand() != null && event.getPlayer().getItemInHand().getType() == Material.BOOK_AND_QUILL
            || event.getPlayer().getItemInHand().getType() == Material.WRITTEN_BOOK)
            && event.getPlayer().getItemInHand().getEnchantments().size() >= 1
            && event.getPlayer().getItemInHand().getEnchantments().containsKey(Enchantment.DAMAGE_ALL)) {
         // Strip every enchantment from books carrying sharpness
         Iterator<Enchantment> iterator = event.getPlayer().getItemInHand().getEnchantments().keySet().iterator();
         while (iterator.hasNext()) {
            Enchantment enchantment = iterator.next();
            event.getPlayer().getItemInHand().removeEnchantment(enchantment);
         }
      }
   }

   /**
    * The check uses the count read before the increment, so with no reset in between a read value
    * of 41, on the 42nd counted change, is the first to kick and cancel the switch; the counter
    * keeps growing afterwards.
    */
   @EventHandler
   public void onChange(PlayerItemHeldEvent event) {
      Player player = event.getPlayer();
      User user = UserManager.getUser(player.getName());
      int amount = user.getPacketAmount(ExploitType.HELDITEM_SPAM);
      user.setPacketAmount(ExploitType.HELDITEM_SPAM, amount + 1);
      if (amount > 40) {
         XTask.kick(player, kickReasons[1]);
         event.setCancelled(true);
      }
   }

   @EventHandler
   public void onQuit(PlayerQuitEvent event) {
      Player player = event.getPlayer();
      // Drops the per-name record so a later join starts from fresh counters.
      UserManager.delete(player.getName());
   }

   /**
    * Each adapter gets this listener and the plugin, and all six are registered at HIGHEST
    * priority, one for each client packet type.
    */
   public XListener(Main plugin) {
      this.plugin = plugin;
      ProtocolManager protocolManager = plugin.getProtocolManager();
      protocolManager.addPacketListener(new UseEntityPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.USE_ENTITY));
      protocolManager.addPacketListener(new ArmAnimationPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.ARM_ANIMATION));
      protocolManager.addPacketListener(new FlyingPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.FLYING));
      protocolManager.addPacketListener(new PositionLookPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.POSITION_LOOK));
      protocolManager.addPacketListener(new LookPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.LOOK));
      protocolManager.addPacketListener(new PositionPacketListener(this, plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.POSITION));
   }

   /**
    * Derives a 16-byte Blowfish key from the MD5 of the key's UTF-8 bytes, Base64-decodes the data
    * and decrypts it with the provider's default Blowfish mode; any failure prints the stack trace
    * and returns null.
    */
   private static String decrypt(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @EventHandler
   public void onDamage(EntityDamageByEntityEvent event) {
      if (event.getDamager() instanceof Player) {
         Player player = (Player) event.getDamager();
         User user = UserManager.getUser(player.getName());
         int amount = user.getPacketAmount(ExploitType.ENTITYDAMAGE_SPAM);
         user.setPacketAmount(ExploitType.ENTITYDAMAGE_SPAM, amount + 1);
         // For example, a read value of 81 on the 82nd counted hit passes the check; the counter
         // is set to 0, which overwrites the increment just made, so counting starts over after
         // the kick.
         if (amount > 80) {
            user.setPacketAmount(ExploitType.ENTITYDAMAGE_SPAM, 0);
            XTask.kick(player, kickReasons[0]);
            event.setCancelled(true);
         }
      }
   }

   @EventHandler
   public void onJoin(PlayerJoinEvent event) {
      Player player = event.getPlayer();
      // The new User is not kept here; the handlers above look users up by player name through
      // UserManager.
      new User(player.getName());
   }

   static {
      // Runs once, when the class loads, before any handler can read kickReasons; a failed
      // decryption leaves null in that slot.
      kickReasons = new String[2];
      kickReasons[0] = decrypt("b56OnbKDd+N4JpbMiNDu+A6DLHOoRFeiNIkzDHE1EqQ5aEqH5gC6CWCy/h9R5ETYVpFYEOb6FL5TDZFyUu5f2w==", "Qrrpa");
      kickReasons[1] = decrypt("ISe3FwnYCIrCJ0+SPk8oUEZKFdUgzr6dzYhnYspN3Yu1hAqmSydFHJhqEzEvr/I//jReBnclrgMNo/BZI0wOaw==", "NzgdF");
   }
}
