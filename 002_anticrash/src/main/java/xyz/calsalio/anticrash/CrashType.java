/*
 * Counter kinds kept per user, read with getPacketAmount in the tests.
 */
package xyz.calsalio.anticrash;

public enum CrashType {
    INTERACT_SPAM,
    HELDITEM_SPAM,
    ENTITYDAMAGE_SPAM
}
