// Stand-in for ProtocolLib's ProtocolLibrary (a server plug-in, not run here): each server has its own manager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class ProtocolLibrary {
    private static final Map<Server, ProtocolManager> managers = new WeakHashMap<>();

    public static ProtocolManager getProtocolManager() {
        // Here each server gets its own manager, made on first call; ProtocolLib keeps a single
        // one.
        return managers.computeIfAbsent(Bukkit.getServer(), server -> new ProtocolManager() {
            private final List<PacketListener> listeners = new ArrayList<>();

            public void addPacketListener(PacketListener listener) {
                listeners.add(listener);
            }

            public List<PacketListener> getPacketListeners() {
                return new ArrayList<>(listeners);
            }
        });
    }
}
