// Stand-in for Bukkit's command.ConsoleCommandSender (Spigot 1.8.8 host, not run here).
package org.bukkit.command;

public interface ConsoleCommandSender {
    void sendMessage(String message);
}
