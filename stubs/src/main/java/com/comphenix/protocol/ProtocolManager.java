// Stand-in for ProtocolLib's ProtocolManager (a server plug-in, not run here): the packet listeners, in the
// order they were added.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

import java.util.List;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    List<PacketListener> getPacketListeners();
}
