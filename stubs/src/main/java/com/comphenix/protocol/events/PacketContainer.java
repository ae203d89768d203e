// Stand-in for ProtocolLib's events.PacketContainer (a server plug-in, not run here): reads the NMS packet's
// fields of one type, in their order.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

public class PacketContainer {
    private final Object handle;

    public PacketContainer(Object handle) {
        this.handle = handle;
    }

    public StructureModifier<String> getStrings() {
        return new StructureModifier<>(handle, String.class, String.class::cast);
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(handle, int.class, Integer.class::cast);
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return new StructureModifier<>(handle, PacketPlayInUseEntity.EnumEntityUseAction.class,
                value -> EnumWrappers.EntityUseAction.valueOf(((Enum<?>) value).name()));
    }
}
