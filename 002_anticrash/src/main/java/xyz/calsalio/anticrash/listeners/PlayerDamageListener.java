/*
 * Counts damage dealt by each player through the per-user ENTITYDAMAGE_SPAM counter. Once the
 * count passes the limit, it cancels the hit, kicks the attacker and notifies every online
 * operator. The kick and notice texts are read from config keys whose names are held encrypted in
 * messages, which are decrypted once in the static initializer before any event is handled. The
 * operator notice takes the config text at messages[1], replaces messages[2] with messages[3], and
 * replaces messages[4] with the player's name.
 */
package xyz.calsalio.anticrash.listeners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import xyz.calsalio.anticrash.ChatUtil;
import xyz.calsalio.anticrash.CrashType;
import xyz.calsalio.anticrash.Main;
import xyz.calsalio.anticrash.UserEngine;
import xyz.calsalio.anticrash.UserService;

public class PlayerDamageListener implements Listener {

    private static final int MAX_DAMAGE_PACKETS = 100;

    private static String[] messages;

    static {
        initMessages();
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only damage whose direct damager is a Player is counted; projectiles and other entities
        // are skipped.
        if (event.getDamager() instanceof Player) {
            UserService user;
            Player p = (Player)event.getDamager();
            user = UserEngine.getUser(p.getName());
            // The test uses the value read before the increment. If the counter starts at zero,
            // the 102nd hit is the first cancelled one: it reads 101, stores 102, and 101 > 100.
            int damages = user.getPacketAmount(CrashType.ENTITYDAMAGE_SPAM);
            user.setPacketAmount(CrashType.ENTITYDAMAGE_SPAM, damages + 1);
            if (damages > MAX_DAMAGE_PACKETS) {
                event.setCancelled(true);
                p.kickPlayer(ChatUtil.fixColor(Main.getPlugin().getConfig().getString(messages[0])));
                for ( Player op : Main.getPlugin().getServer().getOnlinePlayers() ) {
                    if ( op.isOp() ) op.sendMessage( ChatUtil.fixColor(Main.getPlugin().getConfig().getString( messages[1] )
                        .replace(messages[2], messages[3])
                        .replace(messages[4], p.getName())));
                }
            }
        }
    }

    /**
     * Runs once, at class load. Each decrypt helper that fails prints its exception and leaves
     * null in that slot.
     */
    private static void initMessages() {
        messages = new String[5];
        messages[0] = decryptDes("", "");
        messages[1] = decryptHashedKey("", "");
        messages[2] = decryptDes("", "");
        messages[3] = decryptXor("", "");
        messages[4] = decryptHashedKey("", "");
    }

    /**
     * Base64-decodes the input into a UTF-8 string, then XORs each character with the key
     * characters in a cycle. With a 3-character key, input characters 0, 1 and 2 use key
     * characters 0, 1 and 2, and character 3 wraps back to key character 0.
     */
    private static String decryptXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int i = 0;
        while (i < length) {
            char current = inputChars[i];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    /**
     * Hashes the key with MessageDigest and keeps the first 8 bytes, the length a DES key takes.
     * It then Base64-decodes the input, decrypts it with the default DES transformation and reads
     * the result as UTF-8. Any exception is printed and null is returned.
     */
    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same steps as decryptDes, but the whole digest becomes the key without
     * truncation. The key and cipher algorithms are the ones named in the SecretKeySpec and
     * getInstance arguments.
     */
    private static String decryptHashedKey(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
