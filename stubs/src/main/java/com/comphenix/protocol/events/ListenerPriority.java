// Stand-in for ProtocolLib's events.ListenerPriority (a server plug-in, not run here): the priority the plug-ins name.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    HIGHEST
}
