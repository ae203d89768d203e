// Stand-in for ProtocolLib's events.PacketListener (a server plug-in, not run here).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

public interface PacketListener {
    /** The packet types whose received packets this listener is given. */
    List<PacketType> getReceivingTypes();

    void onPacketReceiving(PacketEvent event);
}
