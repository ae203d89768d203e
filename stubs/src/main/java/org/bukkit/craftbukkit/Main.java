// Stand-in for CraftBukkit's Main (Spigot 1.8.8 host, not run here): starts a stand-in server with the plug-in
// jar named on the command line, then plays the typed lines of standard input until it ends.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Reads lines from standard input as commands such as join, tick, give, hold, hit, click, move and
 * packet; it does not parse server options or start a real server as CraftBukkit's Main does. A
 * line that throws a RuntimeException is logged and the next line is read.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        new JavaPluginLoader(server).loadPlugin(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            // Blank lines and lines starting with # are skipped without a log entry.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            server.log("> " + line.trim());
            try {
                run(server, words);
            } catch (RuntimeException e) {
                server.log("cannot run the line: " + e);
            }
        }
    }

    private static void run(CraftServer server, String[] words) {
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                server.tick();
            }
            return;
        }
        // Every other command takes a player as its second word, found by name prefix through
        // getPlayer. For example, "op al" ops alex when alex is the shortest online name starting
        // with al.
        CraftPlayer player = player(server, words[1]);
        switch (words[0]) {
            case "quit":
                server.quit(player);
                break;
            case "op":
                player.setOp(true);
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase()));
                for (int i = 3; i < words.length; i++) {
                    Enchantment enchantment = Enchantment.getByName(words[i].toUpperCase());
                    if (enchantment == null) {
                        throw new IllegalArgumentException("no enchantment " + words[i]);
                    }
                    item.addUnsafeEnchantment(enchantment, 1);
                }
                player.setItemInHand(item);
                break;
            case "hold":
                server.getPluginManager().callEvent(new PlayerItemHeldEvent(player, 0, Integer.parseInt(words[2])));
                break;
            case "hit":
                server.getPluginManager().callEvent(new EntityDamageByEntityEvent(player, player(server, words[2])));
                break;
            case "click":
                Material above = words.length > 3 ? Material.valueOf(words[3].toUpperCase()) : Material.AIR;
                String held = player.getItemInHand().toString();
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                        new CraftBlock(Material.valueOf(words[2].toUpperCase()), above)));
                // The item in hand is compared by its text before and after the event, so a change
                // a listener makes is logged.
                if (!held.equals(player.getItemInHand().toString())) {
                    server.log("item in hand of " + player.getName() + " now " + player.getItemInHand());
                }
                break;
            case "move":
                Location from = player.getLocation();
                Location to = new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), from.getYaw(), from.getPitch());
                PlayerMoveEvent move = new PlayerMoveEvent(player, from, to);
                server.getPluginManager().callEvent(move);
                if (!move.isCancelled()) {
                    player.location = to;
                }
                break;
            case "packet":
                player.getHandle().playerConnection.networkManager.receive(packet(server, words));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static Packet<?> packet(CraftServer server, String[] words) {
        switch (words[2]) {
            case "custom_payload":
                return new PacketPlayInCustomPayload(words[3], words.length > 4 ? words[4].getBytes(StandardCharsets.UTF_8) : new byte[0]);
            case "use_entity":
                int target = words[3].matches("\\d+") ? Integer.parseInt(words[3]) : player(server, words[3]).getEntityId();
                return new PacketPlayInUseEntity(target,
                        PacketPlayInUseEntity.EnumEntityUseAction.valueOf(words[4].toUpperCase()));
            case "arm_animation":
                return new PacketPlayInArmAnimation();
            case "flying":
                return new PacketPlayInFlying();
            case "position":
                return new PacketPlayInFlying.PacketPlayInPosition(Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
            case "look":
                return new PacketPlayInFlying.PacketPlayInLook(Float.parseFloat(words[3]), Float.parseFloat(words[4]));
            case "position_look":
                return new PacketPlayInFlying.PacketPlayInPositionLook(Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7]));
            default:
                throw new IllegalArgumentException("unknown packet " + words[2]);
        }
    }

    private static CraftPlayer player(CraftServer server, String name) {
        CraftPlayer player = (CraftPlayer) server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
