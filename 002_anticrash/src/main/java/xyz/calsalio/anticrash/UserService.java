/*
 * Holds per-player state: notification, login and packet flags that start false, and a count per
 * CrashType that Main's repeating task clears through reset. Creating an object registers it in
 * UserEngine.users under the lowercased nick. Static helpers build a server class name from the
 * server's package name, and getPing uses them to read a ping value by reflection. The constants
 * table must be filled before the strings, because decoding reads indices, array size, cipher mode
 * and key length from it.
 */
package xyz.calsalio.anticrash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UserService
{
    private String nick;
    private boolean login;
    private boolean notifications;
    private boolean packets;
    /**
     * These are packet counts per CrashType for the current one-second window; a type with no
     * entry reads as 0.
     */
    private HashMap<CrashType, Integer> limits;
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();

        initStrings();
    }

    public int getPacketAmount(CrashType type) {
        if (!this.limits.containsKey(type)) {
            // Stores 0 for a type not seen yet; e.g. a fresh user reads 0, and after
            // setPacketAmount(type, 1) reads 1 until reset.
            this.limits.put(type, constants[0]);
        }
        return this.limits.get(type);
    }

    private static void initStrings()
    {
        // Indices 0 to 2 name the class, method and field that getPing reflects on, and index 3 is
        // the name fragment checked there. Indices 4 and 5 frame the class name in
        // getBukkitEntityClass, and index 6 is appended to the version.
        strings = new String[constants[9]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptDesDefaultKey("", "");
        strings[constants[2]] = decryptDesDefaultKey("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[8]] = decryptDes("", "");
    }

    public boolean isLogin() {
        return this.login;
    }

    public UserService(String name)
    {
        nick = name;
        limits = new HashMap<>();
        this.notifications = (constants[0] != 0);
        this.login = (constants[0] != 0);
        this.packets = (constants[0] != 0);
        // put replaces any earlier object under the same lowercased name, so counts and flags
        // start over.
        UserEngine.users.put(name.toLowerCase(), this);
    }

    private static void initConstants()
    {
        constants = new int[11];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 35;
        constants[5] = 4;
        constants[6] = 5;
        // package separator used to cut the server version out of the package name
        constants[7] = '.';
        constants[8] = 6;
        constants[9] = 7;
        // DES key length in bytes
        constants[10] = 8;
    }

    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key repeats from its first char over the Base64-decoded text.
        int j = constants[0];

        for (char c : data.toCharArray()) {
            sb.append((char)(c ^ keyChars[(j++ % keyChars.length)]));
        }
        return String.valueOf(sb);
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public boolean isNotifications() {
        return this.notifications;
    }

    public static String getVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        // Takes the text after the last '.' of the server class's package and appends strings[6];
        // e.g. package a.b.c gives "c" plus that suffix.
        return name.substring(name.lastIndexOf(constants[7]) + constants[1]) + strings[constants[8]];
    }

    public static Class<?> getBukkitEntityClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(strings[constants[5]] + getVersion() + strings[constants[6]] + className);
        } catch (ClassNotFoundException e) {
            // If the class is not found, this prints the stack trace and returns null.
            e.printStackTrace();
        }
        return clazz;
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE, and the key is cut to 8 bytes of the digest.
            cipher.init(constants[2], key1);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPing()
    {
        // Returns 0 when the player is offline or the reflection fails, since the catch leaves
        // ping unchanged.
        int ping = constants[0];
        Player player = getPlayer();
        if (player == null) {
            return ping;
        }
        // reads the ping field from the server-side player handle via reflection
        try {
            Class<?> clazz = getBukkitEntityClass(strings[constants[0]]);
            Object entityPlayer = clazz.cast(player);
            // Calls a no-argument method on the player to get a handle, then reads an Integer
            // field from that handle.
            Object handle = clazz.getMethod(strings[constants[1]], new Class[constants[0]]).invoke(entityPlayer, new Object[constants[0]]);
            ping = ((Integer)handle.getClass().getField(strings[constants[2]]).get(handle)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For names containing strings[3], 35 is subtracted from the value read.
        if (player.getName().contains(strings[constants[3]])) {
            return ping - constants[4];
        }
        return ping;
    }

    public void reset()
    {
        // This is called every second by Main's task, so getPacketAmount starts again at 0.
        this.limits.clear();
    }

    public void setPacketAmount(CrashType type, int amount)
    {
        this.limits.put(type, amount);
    }

    public boolean getPackets()
    {
        return this.packets;
    }

    public void setLogin(boolean login)
    {
        this.login = login;
    }

    private static String decryptDesDefaultKey(String encrypted, String key)
    {
        try
        {
            // Unlike decryptDes, this uses the whole digest as the key without cutting it to 8
            // bytes.
            SecretKeySpec _key = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], _key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setPackets(boolean packets)
    {
        this.packets = packets;
    }

    public Player getPlayer()
    {
        // Looks up the player by the stored nick and returns null once that player is offline.
        return Bukkit.getPlayer(this.nick);
    }
}
