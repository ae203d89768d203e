/*
 * Serves as the Bukkit plugin entry point: it wires up listeners, holds shared packet maps and
 * kicks players who move too far in one event. onLoad publishes the instance through two static
 * getters. onEnable loads the staff and kick messages from config, registers the listeners and
 * this class, creates the maps and schedules a task that empties them and every UserService's
 * limits each second. Joining creates a UserService and injects an AntiPayload, and quitting
 * removes the player from UserEngine; the maps stay null until onEnable runs.
 */
package xyz.calsalio.anticrash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.calsalio.anticrash.listeners.AntiPayload;
import xyz.calsalio.anticrash.listeners.OtherListener;
import xyz.calsalio.anticrash.listeners.PlayerDamageListener;
import xyz.calsalio.anticrash.listeners.PlayerHeldItemChangeListener;
import xyz.calsalio.anticrash.listeners.PlayerInteractListener;

public class Main extends JavaPlugin implements Listener {

    /**
     * These packet maps are keyed by player name and are all emptied every 20 ticks by the task
     * set up in onEnable.
     */
    public HashMap<String, Long> heldPackets;
    public HashMap<String, Long> animationPackets;
    public HashMap<String, Long> flyingPackets;

    public HashMap<Player, ArrayList<String>> alreadySent;
    public String staffMessage;
    public String kickMessage;
    public HashMap<String, Long> tabPackets;
    public ArrayList<String> packets;
    public HashMap<String, Long> bookPackets;
    private static String[] messages;

    private static int[] constants;

    static {
        initConstants();

        initStrings();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e)
    {
        UserEngine.delete(e.getPlayer().getName());
    }

    public static Main getInstance() {
        return instance;
    }

    private static void initStrings()
    {
        // Index 0 and index 1 are the config keys for the staff and kick messages that
        // initConfigValues reads.
        messages = new String[constants[3]];
        messages[constants[0]] = xorDecode("", "");
        messages[constants[1]] = xorDecode("", "");
        messages[constants[2]] = decryptDes("", "");
    }

    private static Main instance;

    public void onLoad()
    {
        // These are set in onLoad, before onEnable, so both getters return this plugin from then
        // on.
        plugin = this;
        instance = this;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location locationFrom = event.getFrom();
        Location locationTo = event.getTo();
        // horizontal distance moved, ignoring height
        double distance = locationTo.toVector().setY(0.0D).distance(locationFrom.toVector().setY(constants[0]));
        if (distance < 0.0D) {
            kickPlayer(player);
            event.setCancelled(constants[1] != 0);
            player.teleport(event.getFrom());
        }
        // A move of more than 3 blocks horizontally in one event kicks the player, cancels the
        // move and sends them back; e.g. going from (0,64,0) to (3,64,2) gives about 3.61 and
        // triggers this.
        if (distance > 3.0D) {
            kickPlayer(player);
            event.setCancelled(constants[1] != 0);
            player.teleport(event.getFrom());
        }
    }

    public void kickPlayer(Player player) {
        // The kick text and the staff notice both pass through ChatUtil.fixColor, so color codes
        // in the config work; only online operators get the notice.
        player.kickPlayer(ChatUtil.fixColor(kickMessage));
        for (Player op : getServer().getOnlinePlayers()) {
            if (op.isOp()) op.sendMessage(ChatUtil.fixColor(staffMessage));
        }
    }

    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // This is the same XOR decoding as in ChatUtil: the key repeats from its first char over
        // the Base64-decoded text.
        int j = constants[0];

        for (char c : data.toCharArray()) {
            sb.append((char)(c ^ keyChars[(j++ % keyChars.length)]));
        }
        return String.valueOf(sb);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The constructor registers itself in UserEngine.users under the lowercased name, so the
        // new object needs no assignment.
        new UserService(player.getName());
        AntiPayload payload = new AntiPayload(event.getPlayer(), this);
        payload.inject();
    }

    public void initConfigValues() {
        // This is called from onEnable after saveDefaultConfig, so on a fresh install it reads the
        // bundled config file.
        staffMessage = getConfig().getString(messages[constants[0]]);
        kickMessage = getConfig().getString(messages[constants[1]]);
    }

    private static void initConstants()
    {
        constants = new int[5];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        // DES key length in bytes
        constants[4] = 8;
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; on any failure this prints a stack trace and returns
            // null.
            cipher.init(constants[2], key1);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onEnable() {
        saveDefaultConfig();
        initConfigValues();
        getServer().getPluginManager().registerEvents(new PlayerDamageListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerHeldItemChangeListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractListener(), this);
        getServer().getPluginManager().registerEvents(new OtherListener(), this);
        // This class is registered as well, so its join, quit and move handlers run.
        Bukkit.getPluginManager().registerEvents(this, this);
        tabPackets = new HashMap<>();
        packets = new ArrayList<>();
        bookPackets = new HashMap<>();
        animationPackets = new HashMap<>();
        heldPackets = new HashMap<>();
        alreadySent = new HashMap<>();
        flyingPackets = new HashMap<>();
        // The task runs on the main thread 20 ticks after enable and every 20 ticks after that, so
        // the counts in these maps and each user's limits cover about one second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                animationPackets.clear();
                heldPackets.clear();
                flyingPackets.clear();
                tabPackets.clear();
                bookPackets.clear();
                for (UserService user : UserEngine.users.values()) {
                    user.reset();
                }
            }
        },  20L, 20L);
    }

    /**
     * This holds the same object as instance, since onLoad sets both.
     */
    private static Main plugin;

    public static Main getPlugin()
    {
        return plugin;
    }
}
