// Stand-in for ProtocolLib's events.PacketAdapter (a server plug-in, not run here). The stand-in calls the
// listeners in the order they were added; the priority is not used.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this(plugin, types);
    }

    public List<PacketType> getReceivingTypes() {
        return types;
    }

    public void onPacketReceiving(PacketEvent event) {
    }
}
