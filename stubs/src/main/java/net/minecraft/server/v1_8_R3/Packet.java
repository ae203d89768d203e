// Stand-in for the server's NMS Packet (Spigot 1.8.8 host, not run here): a packet from or to a client.
package net.minecraft.server.v1_8_R3;

public interface Packet<T> {
}
