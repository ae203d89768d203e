/*
 * Holds per-player counters keyed by ExploitType; an unseen type reads as the stored default, and
 * constructing a User registers it in UserManager.users under its lowercased name.
 */
package xyz.calsalio.anticrash;

import java.util.HashMap;
import java.util.Map;

public class User {
    private static int[] constants;

    static {
        initConstants();
    }

    private Map<ExploitType, Integer> limits = new HashMap<>();

    public int getPacketAmount(final ExploitType key) {
        if (!this.limits.containsKey(key)) {
            this.limits.put(key, constants[0]);
        }
        return this.limits.get(key);
    }

    public User(final String name) {
        UserManager.users.put(name.toLowerCase(), this);
    }

    public void reset() {
        this.limits.clear();
    }

    public void setPacketAmount(final ExploitType key, final int amount) {
        this.limits.put(key, amount);
    }

    private static void initConstants() {
        constants = new int[1];
        // Both XOR terms give 0x1A, so the default is 0x1A & ~0x1A, zero.
        constants[0] = (0x2D ^ 0x37) & ~(0xA9 ^ 0xB3);
    }

}
