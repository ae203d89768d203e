// Stand-in for PacketListenerAPI (a server plug-in, not run here): each server has its own packet handlers.
package org.inventivetalent.packetlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.inventivetalent.packetlistener.handler.PacketHandler;

public class PacketListenerAPI {
    private static final Map<Server, List<PacketHandler>> handlers = new WeakHashMap<>();

    public static boolean addPacketHandler(PacketHandler handler) {
        return getHandlers().add(handler);
    }

    /** The running server's handlers, in the order they were added. */
    public static List<PacketHandler> getHandlers() {
        return handlers.computeIfAbsent(Bukkit.getServer(), server -> new ArrayList<>());
    }
}
