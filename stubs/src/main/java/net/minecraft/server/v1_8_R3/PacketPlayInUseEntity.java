// Stand-in for the server's NMS PacketPlayInUseEntity (Spigot 1.8.8 host, not run here): the client uses the
// entity with that id.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet<Object> {
    private int a;
    private EnumEntityUseAction action;

    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        this.a = entityId;
        this.action = action;
    }

    public enum EnumEntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }
}
