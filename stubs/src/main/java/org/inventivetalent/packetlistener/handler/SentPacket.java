// Stand-in for PacketListenerAPI's handler.SentPacket (a server plug-in, not run here): the stand-in server
// sends no packets, so none is made.
package org.inventivetalent.packetlistener.handler;

public class SentPacket {
}
