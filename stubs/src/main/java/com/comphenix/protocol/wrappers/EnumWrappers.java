// Stand-in for ProtocolLib's wrappers.EnumWrappers (a server plug-in, not run here).
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }
}
