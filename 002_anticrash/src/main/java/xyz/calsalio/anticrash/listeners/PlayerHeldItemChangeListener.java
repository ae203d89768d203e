/*
 * Applies the same counting scheme to hotbar slot changes. Each PlayerItemHeldEvent bumps the
 * player's HELDITEM_SPAM counter, and once it passes forty the change is cancelled, the player is
 * kicked and operators are notified. The message config keys are decrypted when the class loads
 * and used in the same roles as in the damage listener: kick text, notice text, and two
 * placeholder replacements.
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
import org.bukkit.event.player.PlayerItemHeldEvent;

import xyz.calsalio.anticrash.ChatUtil;
import xyz.calsalio.anticrash.CrashType;
import xyz.calsalio.anticrash.Main;
import xyz.calsalio.anticrash.UserEngine;
import xyz.calsalio.anticrash.UserService;

public class PlayerHeldItemChangeListener implements Listener {

    private static final int MAX_HELD_ITEM_PACKETS = 40;

    private static String[] messages;

    static {
        initMessages();
    }

    @EventHandler
    public void onChange(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        UserService user = UserEngine.getUser(player.getName());
        // The value read before the increment is compared. Starting from zero, the 42nd change
        // reads 41 and is the first one over the limit of 40.
        int holds = user.getPacketAmount(CrashType.HELDITEM_SPAM);
        user.setPacketAmount(CrashType.HELDITEM_SPAM, holds +1);
        if (holds > MAX_HELD_ITEM_PACKETS) {
            // Cancelling leaves the player's selected hotbar slot where it was.
            event.setCancelled(true);

            player.kickPlayer(ChatUtil.fixColor(Main.getPlugin().getConfig().getString(messages[0])));
            for ( Player op : Main.getPlugin().getServer().getOnlinePlayers() ) {
                if ( op.isOp() ) op.sendMessage( ChatUtil.fixColor(Main.getPlugin().getConfig().getString( messages[1] )
                    .replace(messages[2], messages[3])
                    .replace(messages[4], player.getName())));
            }
        }
    }

    /**
     * The digest is cut to 8 bytes because DES takes an 8-byte key. Failures print their exception
     * and return null.
     */
    private static String decryptDes(String input, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Here four slots go through decryptDes and only messages[2] through decryptXor. A failed
     * decryption leaves null in its slot.
     */
    private static void initMessages() {
        messages = new String[5];
        messages[0] = decryptDes("", "");
        messages[1] = decryptDes("", "");
        messages[2] = decryptXor("", "");
        messages[3] = decryptDes("", "");
        messages[4] = decryptDes("", "");
    }

    /**
     * Base64-decodes the input, then XORs each character with the key characters in a cycle; the
     * fifth character against a 4-character key reuses key character 0.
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
            result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }
}
