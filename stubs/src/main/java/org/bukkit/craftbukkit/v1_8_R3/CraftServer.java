// Stand-in for CraftBukkit's CraftServer (Spigot 1.8.8 host, not run here): one world, the online players, the
// plug-in manager and the scheduler. What a server shows is printed and kept in log.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.SimplePluginManager;

/**
 * Keeps a player map keyed by lower-cased name, and prints every server line to standard output
 * and keeps it in log. Join and quit fire their events at once, with no network login.
 */
public class CraftServer implements Server {
    public final List<String> log = new ArrayList<>();
    public final CraftWorld world = new CraftWorld(this);
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final ConsoleCommandSender console = message -> log("console: " + message);

    public CraftServer() {
        Bukkit.setServer(this);
    }

    public void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Prints an exception thrown in a plug-in's code; the server goes on. */
    public void report(String what, Throwable error) {
        log("error " + what + ": " + error);
        error.printStackTrace();
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name);
        players.put(name.toLowerCase(), player);
        log(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        if (players.remove(player.getName().toLowerCase()) != null) {
            log(player.getName() + " left");
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    /** One server tick: the scheduled tasks that are due run. */
    public void tick() {
        scheduler.mainThreadHeartbeat();
    }

    public Collection<CraftPlayer> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        String prefix = name.toLowerCase();
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (Map.Entry<String, CraftPlayer> player : players.entrySet()) {
            int extra = player.getKey().length() - prefix.length();
            // An exact name has extra 0 and so wins, as in Bukkit's getPlayer. For "al", the keys
            // alex (extra 2) and alice (extra 3) give alex.
            if (player.getKey().startsWith(prefix) && extra < delta) {
                found = player.getValue();
                delta = extra;
            }
        }
        return found;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }
}
