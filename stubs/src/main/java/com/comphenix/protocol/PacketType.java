// Stand-in for ProtocolLib's PacketType (a server plug-in, not run here): the client packets the plug-ins
// watch, each bound to its NMS packet class.
package com.comphenix.protocol;

import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

public class PacketType {
    private final Class<?> packetClass;

    private PacketType(Class<?> packetClass) {
        this.packetClass = packetClass;
    }

    public Class<?> getPacketClass() {
        return packetClass;
    }

    public static class Play {
        /**
         * This stub has only seven client packets, each fixed to one 1.8 NMS class; ProtocolLib
         * defines every client packet across protocol versions.
         */
        public static class Client {
            public static final PacketType CUSTOM_PAYLOAD = new PacketType(PacketPlayInCustomPayload.class);
            public static final PacketType USE_ENTITY = new PacketType(PacketPlayInUseEntity.class);
            public static final PacketType ARM_ANIMATION = new PacketType(PacketPlayInArmAnimation.class);
            public static final PacketType FLYING = new PacketType(PacketPlayInFlying.class);
            public static final PacketType POSITION = new PacketType(PacketPlayInFlying.PacketPlayInPosition.class);
            public static final PacketType LOOK = new PacketType(PacketPlayInFlying.PacketPlayInLook.class);
            public static final PacketType POSITION_LOOK = new PacketType(PacketPlayInFlying.PacketPlayInPositionLook.class);
        }
    }
}
