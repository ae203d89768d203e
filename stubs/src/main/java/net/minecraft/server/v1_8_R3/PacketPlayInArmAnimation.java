// Stand-in for the server's NMS PacketPlayInArmAnimation (Spigot 1.8.8 host, not run here): the client swings
// its arm.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInArmAnimation implements Packet<Object> {
}
