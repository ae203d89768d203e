// Stand-in for the server's NMS PacketPlayInCustomPayload (Spigot 1.8.8 host, not run here): a plug-in
// message from the client, its channel and data.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInCustomPayload implements Packet<Object> {
    private String a;
    private byte[] b;

    public PacketPlayInCustomPayload(String channel, byte[] data) {
        this.a = channel;
        this.b = data;
    }
}
