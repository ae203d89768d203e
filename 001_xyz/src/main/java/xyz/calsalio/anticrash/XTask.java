/*
 * Once start is called, one packet listener counts selected incoming packet types per player and
 * cancels packets, kicks or bans once a player's count for a type passes its limit. The packet
 * names and kick and ban texts sit in packetNames, which the listener's instance initializer fills
 * through the decode helpers before the listener is registered. Each matched packet reads and
 * writes one ExploitType counter on the player's User from UserManager, so those counts are state
 * shared with that code. Kicks and bans go through the static kick and ban helpers, which hand the
 * disconnect to the Bukkit scheduler.
 */
package xyz.calsalio.anticrash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.inventivetalent.packetlistener.PacketListenerAPI;
import org.inventivetalent.packetlistener.handler.PacketHandler;
import org.inventivetalent.packetlistener.handler.ReceivedPacket;
import org.inventivetalent.packetlistener.handler.SentPacket;

public class XTask {

    private Main plugin;

    public XTask(Main main) {
        plugin = main;
    }

    /**
     * Nothing is counted until start runs. Each call registers another listener with its own
     * packetNames, so every matched packet would then be counted once per registration.
     */
    public void start() {
        PacketListenerAPI.addPacketHandler(new PacketHandler(){

            @Override
            public void onSend(SentPacket packet) {
            }

            @Override
            public void onReceive(ReceivedPacket packet) {
                // Packets with no player attached have no User to charge, so they pass untouched.
                if (packet.getPlayer() == null) {
                    return;
                }
                // The MOVE_SPAM branch only cancels and never kicks. With a stored count of 50 the
                // packet passes and 51 is stored, and every later packet is cancelled while the
                // count keeps growing.
                if (packet.getPacketName().equalsIgnoreCase(packetNames[0])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int moveAmount = user.getPacketAmount(ExploitType.MOVE_SPAM);
                    if (moveAmount > 50) {
                        packet.setCancelled(true);
                    }
                    user.setPacketAmount(ExploitType.MOVE_SPAM, moveAmount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[1])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int editAmount = user.getPacketAmount(ExploitType.SIGNUPDATE_SPAM);
                    // Seven packets pass (stored counts 0 to 6), and the eighth finds 7, is
                    // cancelled and schedules a kick. The counter is neither incremented nor reset
                    // here, so any further packet arriving before the disconnect is also cancelled
                    // and schedules another kick.
                    if (editAmount >= 7) {
                        packet.setCancelled(true);
                        kick(packet.getPlayer(), packetNames[2]);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.SIGNUPDATE_SPAM, editAmount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[3])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int editAmount = user.getPacketAmount(ExploitType.CLICK_WINDOW_SPAM);
                    // Ten packets pass; the eleventh finds 10, is cancelled, schedules a kick and
                    // resets the counter to 0, so counting restarts from zero for this User.
                    if (editAmount >= 10) {
                        packet.setCancelled(true);
                        kick(packet.getPlayer(), packetNames[4]);
                        user.setPacketAmount(ExploitType.CLICK_WINDOW_SPAM, 0);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.CLICK_WINDOW_SPAM, editAmount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[5])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int amount = user.getPacketAmount(ExploitType.ARMANIM_SPAM);
                    // The comparison is strict: 301 packets pass (counts 0 to 300), and the 302nd
                    // is cancelled and kicked without a reset.
                    if (amount > 300) {
                        packet.setCancelled(true);
                        kick(packet.getPlayer(), packetNames[6]);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.ARMANIM_SPAM, amount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[7])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int amount = user.getPacketAmount(ExploitType.ENTITYACTION_SPAM);
                    // 101 packets pass (counts 0 to 100); the 102nd is cancelled and kicked, and
                    // the counter stays at 101.
                    if (amount > 100) {
                        packet.setCancelled(true);
                        kick(packet.getPlayer(), packetNames[8]);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.ENTITYACTION_SPAM, amount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[9])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int amount = user.getPacketAmount(ExploitType.SETTINGS);
                    // SETTINGS is the only branch that bans. The 352nd packet is cancelled, the
                    // counter is reset to 0, and the player is kicked and marked banned.
                    if (amount > 350) {
                        packet.setCancelled(true);
                        user.setPacketAmount(ExploitType.SETTINGS, 0);
                        ban(packet.getPlayer(), packetNames[10]);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.SETTINGS, amount+1);
                } else if (packet.getPacketName().equalsIgnoreCase(packetNames[11])) {
                    User user = UserManager.getUser(packet.getPlayer().getName());
                    int amount = user.getPacketAmount(ExploitType.BLOCK_PLACE);
                    // Up to 1001 BLOCK_PLACE packets pass; the next one is cancelled, resets the
                    // counter to 0 and schedules a kick.
                    if (amount > 1000) {
                        packet.setCancelled(true);
                        user.setPacketAmount(ExploitType.BLOCK_PLACE, 0);
                        kick(packet.getPlayer(), packetNames[12]);
                        packet.setCancelled(true);
                        return;
                    }
                    user.setPacketAmount(ExploitType.BLOCK_PLACE, amount+1);
                }
            }

            // Base64-decodes str and decrypts it using the whole hash of secret as the key, with
            // both algorithms taken from the names passed to getInstance. Any failure is printed
            // and null is returned; a null entry in packetNames then matches no packet, since
            // equalsIgnoreCase(null) is false.
            private String decryptDesKeyed(String str, String secret) {
                try {
                    MessageDigest md = MessageDigest.getInstance("");
                    byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));

                    SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(Cipher.DECRYPT_MODE, key);

                    return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Works like decryptDesKeyed, but cuts the hash to its first 8 bytes, the key length
            // DES takes, and decrypts with DES in the provider's default mode and padding.
            private String decryptDes(String str, String secret) {
                try {
                    MessageDigest md = MessageDigest.getInstance("");
                    byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));

                    byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);

                    SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.DECRYPT_MODE, key);

                    return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Even indices from 2 on hold kick/ban messages, the others packet names
            String[] packetNames = new String[13];

            {
                // Field initializers and instance blocks run in text order, so the array must be
                // declared above this block. All entries are set while the anonymous listener is
                // constructed, before addPacketHandler receives it.
                packetNames[0] = decryptDesKeyed("", "");
                packetNames[1] = decryptDes("", "");
                packetNames[2] = decryptDesKeyed("", "");
                packetNames[3] = decryptDes("", "");
                packetNames[4] = decryptDes("", "");
                packetNames[5] = decodeXor("", "");
                packetNames[6] = decryptDes("", "");
                packetNames[7] = decryptDes("", "");
                packetNames[8] = decodeXor("", "");
                packetNames[9] = decodeXor("", "");
                packetNames[10] = decryptDesKeyed("", "");
                packetNames[11] = decodeXor("", "");
                packetNames[12] = decryptDes("", "");
            }

            // Base64-decodes str to UTF-8 text, then XORs each char with the key's chars in turn,
            // wrapping around. With a three-char key, the fifth char (keyIndex 4) uses
            // keyArray[1].
            private String decodeXor(String str, String key) {
                str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                StringBuilder output = new StringBuilder();
                char[] keyArray = key.toCharArray();
                int keyIndex = 0;
                for (char i : str.toCharArray()) {
                    output.append((char) (i ^ keyArray[keyIndex % keyArray.length]));
                    keyIndex++;
                }
                return String.valueOf(output);
            }
        });
    }

    /**
     * Scheduled with zero delay, so the kick and ban run on the main server thread at the next
     * tick rather than inside the packet callback. The player is disconnected with the message
     * first and then flagged as banned.
     */
    public static void ban(Player player, String message) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                player.kickPlayer(message);
                player.setBanned(true);
            }
        }, 0L);
    }

    /**
     * Uses the same deferral as ban but without the ban flag; repeated calls queue repeated kicks.
     */
    public static void kick(Player player, String message) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                player.kickPlayer(message);
            }
        }, 0L);
    }

    /**
     * Turns '&' colour codes into Bukkit's section-sign codes, so for example "&c" becomes red
     * formatting.
     */
    public static String fixColors(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

}
