/*
 * Watches client custom-payload packets through ProtocolLib and kicks players who send certain
 * ones. Class loading fills an index table first and then a table of texts, because the string
 * setup and all three decoders read that index table. For each packet, onPacketReceiving logs the
 * time, the player name and the packet's first String field to the console. When that field
 * exactly matches one of seven table entries, it passes the player to XTask.kick with a table
 * entry as the reason and cancels the packet.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Listener extends PacketAdapter {
    /**
     * Used by onPacketReceiving as follows: slot 0 is the date pattern, slots 1 and 2 are log
     * separators, slots 3 to 9 are the values that trigger a kick, and slot 10 is the kick reason.
     */
    private static String[] encodedStrings;
    private static int[] constants;

    static {
        // initConstants must run first, since initStrings and every decoder index constants, which
        // is null until then; otherwise class initialization would fail.
        initConstants();
        initStrings();
    }

    /**
     * Each entry equals its own index except the first two, which are swapped. constants[0] is 1,
     * and constants[1] is (184 ^ 176) & (169 ^ 161 ^ -1) = 8 & ~8 = 0. constants[11] is 11, the
     * length of the string table.
     */
    private static void initConstants() {
        constants = new int[12];
        constants[0] = " ".length();
        constants[1] = (29 + 21 - 43 + 177 ^ 69 + 40 - -25 + 42) & (14 + 122 - 35 + 68 ^ 100 + 90 - 178 + 149 ^ -" ".length());
        constants[2] = "  ".length();
        constants[3] = "   ".length();

        constants[4] = 0x41 ^ 0x45;
        constants[5] = 0x3C ^ 0x37 ^ (0x44 ^ 0x4A);
        constants[6] = 0x53 ^ 0x7B ^ (0x74 ^ 0x5A);
        constants[7] = 0xC5 ^ 0xC2;

        constants[8] = 0x16 ^ 0x1E;
        constants[9] = 8 ^ 0x74 ^ (0x65 ^ 0x10);

        constants[10] = 0x82 ^ 0x88;
        constants[11] = 0x2C ^ 0x27;
    }

    private static void initStrings() {
        encodedStrings = new String[constants[11]];
        encodedStrings[constants[1]] = decryptDes("","");
        encodedStrings[constants[0]] = decryptAes("","");
        encodedStrings[constants[2]] = decryptDes("","");
        encodedStrings[constants[3]] = decryptDes("","");
        encodedStrings[constants[4]] = decryptDes("","");
        encodedStrings[constants[5]] = xorDecode("","");
        encodedStrings[constants[6]] = xorDecode("","");
        encodedStrings[constants[7]] = decryptAes("","");
        encodedStrings[constants[8]] = xorDecode("","");
        encodedStrings[constants[9]] = decryptAes("","");
        encodedStrings[constants[10]] = decryptDes("","");
    }

    /**
     * Subscribing only to CUSTOM_PAYLOAD means no other packet type reaches onPacketReceiving.
     */
    public Listener(Main plugin) {
        super(plugin, PacketType.Play.Client.CUSTOM_PAYLOAD);
        this.plugin = plugin;
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key, then
     * Base64-decodes the input, decrypts it and reads it as UTF-8. Any exception is printed and
     * gives null, which is then stored in the string table.
     */
    private static String decryptAes(final String encoded, final String key) {
        try {
            final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digestOfPassword, "");
            final Cipher cipher = Cipher.getInstance("");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(final String encoded, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            final byte[] digestOfPassword = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to constants[8], which is 0x16 ^ 0x1E
            // = 8.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        final Player player = event.getPlayer();
        final Date date = new Date();
        // constants[1] is 0, so this reads the packet's first String field, which the tests set to
        // the channel name.
        final String payload = event.getPacket().getStrings().readSafely(constants[1]);
        // The log line is written before the match check, so packets that are allowed through are
        // logged as well.
        Bukkit.getServer().getConsoleSender().sendMessage(new StringBuilder()
                        .append(new SimpleDateFormat(encodedStrings[constants[1]]).format(date))
                        .append(encodedStrings[constants[0]])
                        .append(player.getName())
                        .append(encodedStrings[constants[2]])
                        .append(payload)
                .toString());

        if (payload.equals(encodedStrings[constants[3]])
                || payload.equals(encodedStrings[constants[4]])
                || payload.equals(encodedStrings[constants[5]])
                || payload.equals(encodedStrings[constants[6]])
                || payload.equals(encodedStrings[constants[7]])
                || payload.equals(encodedStrings[constants[8]])
                || payload.equals(encodedStrings[constants[9]])) {
            // The tests see the kick only after a server tick, so cancelling the packet
            // (constants[0] is 1, which gives true) is what stops it now.
            XTask.kick(player.getPlayer(), encodedStrings[constants[10]]);
            event.setCancelled(constants[0] != 0);
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key, cycling from position
     * constants[1] = 0. With a two-character key, characters 1 to 5 use key positions 0, 1, 0, 1,
     * 0.
     */
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        final char[] decodedChars = decoded.toCharArray();
        for (final char c : decodedChars) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
