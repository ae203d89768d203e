/*
 * Movement packet kinds; XPacket carries one as its type.
 */
package xyz.calsalio.anticrash;

public enum PacketPlayerType {
    FLYING,
    LOOK,
    POSLOOK,
    POSITION
}
