/*
 * Plugin entry point. onLoad keeps ProtocolLib's manager for getProtocolManager. onEnable adds the
 * custom-payload Listener to ProtocolLib, starts XTask, registers XListener for Bukkit events,
 * schedules a reset of every tracked User, and prints six console lines. Those lines come from a
 * string table that the static block builds the same way as Listener does, with the index table
 * first.
 */
package xyz.calsalio.anticrash;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static String[] encodedStrings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private XListener listener;
    private ProtocolManager protocolManager;

    @Override
    public void onEnable() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new Listener(this));
        new XTask(this).start();
        this.listener = new XListener(this);
        getServer().getPluginManager().registerEvents(listener, this);
        // The task first runs after 20 ticks and then every 20, one second at the normal tick
        // rate; the countersStartOverEachSecond tests rely on this period.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                for (User user : UserManager.users.values()) {
                    user.reset();
                }
            }
        }, 20L, 20L);
        // constants[i] is i for indices 0 to 5, so the six lines print in table order.
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[0]]);
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[1]]);
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[2]]);
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[3]]);
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[4]]);
        getServer().getConsoleSender().sendMessage(encodedStrings[constants[5]]);
    }

    /**
     * Worked value: constants[0] = (0x29 ^ 0x2D) & (154 ^ 158 ^ -1) = 4 & ~4 = 0. constants[6] = 6
     * sizes the string table, and constants[7] = 0x44 ^ 0x4C = 8 is the DES key length.
     */
    private static void initConstants() {
        constants = new int[8];
        constants[0] = (0xB ^ 0x22 ^ (0x7D ^ 0x50)) & (87 + 78 - 117 + 106 ^ 132 + 5 - 39 + 60 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();

        constants[4] = 0x7E ^ 0x7B ^ " ".length();
        constants[5] = 2 ^ 0x17 ^ (0x41 ^ 0x51);
        constants[6] = 0xA6 ^ 0xA0;
        constants[7] = 0x46 ^ 2 ^ (0x33 ^ 0x7F);
    }

    /**
     * Works like Listener's version: the key digest is the secret, the mode is constants[2] = 2
     * (decrypt), and the input is Base64. An exception is printed and gives null.
     */
    private static String decryptAes(final String encoded, final String key) {
        try {
            final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digestOfPassword, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null until onLoad has run; after that it is the same object that ProtocolLibrary returns.
     */
    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    private static void initStrings() {
        encodedStrings = new String[constants[6]];
        encodedStrings[constants[0]] = decryptAes("","");
        encodedStrings[constants[1]] = decryptDes("","");
        encodedStrings[constants[2]] = xorDecode("","");
        encodedStrings[constants[3]] = xorDecode("","");
        encodedStrings[constants[4]] = xorDecode("","");
        encodedStrings[constants[5]] = xorDecode("","");
    }

    @Override
    public void onLoad() {
        // Bukkit calls onLoad before onEnable, so the field is set before anything is enabled.
        this.protocolManager = ProtocolLibrary.getProtocolManager();
    }

    /**
     * JavaPlugin.getPlugin finds the instance that the server's plugin loader created, so callers
     * need no stored reference.
     */
    public static Main getInstance() {
        return getPlugin(Main.class);
    }

    private static String decryptDes(final String encoded, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            final byte[] digestOfPassword = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            // The key is cut to constants[7] bytes, which is 8 here.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same cycling XOR as Listener, starting at key position constants[0], which is 0
     * here.
     */
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final char[] decodedChars = decoded.toCharArray();
        for (final char c : decodedChars) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("  ".length() < "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
