// Stand-in for the server's NMS PacketPlayInFlying (Spigot 1.8.8 host, not run here): the client's movement,
// with its position, look and position-look forms.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInFlying implements Packet<Object> {
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(float yaw, float pitch) {
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook(double x, double y, double z, float yaw, float pitch) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
