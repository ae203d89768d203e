// Stand-in for PacketListenerAPI's handler.PacketHandler (a server plug-in, not run here).
package org.inventivetalent.packetlistener.handler;

public abstract class PacketHandler {
    public abstract void onSend(SentPacket packet);

    public abstract void onReceive(ReceivedPacket packet);
}
