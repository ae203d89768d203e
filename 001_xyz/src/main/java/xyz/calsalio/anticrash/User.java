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
        if (isZero((this.limits.containsKey(key)) ? 1 : 0)) {
            this.limits.put(key, constants[0]);
            "".length();
        }
        return this.limits.get(key);
    }

    public User(final String name) {
        UserManager.users.put(name.toLowerCase(), this);
        "".length();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public void reset() {
        this.limits.clear();
    }

    public void setPacketAmount(final ExploitType key, final int amount) {
        this.limits.put(key, amount);
        "".length();
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = (0x2D ^ 0x37) & ~(0xA9 ^ 0xB3);
    }

}
