/*
 * Keeps a global name-to-User registry keyed by lowercased names; getUser creates missing entries
 * on demand.
 */
package xyz.calsalio.anticrash;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
    public static Map<String, User> users;

    static {
        users = new HashMap<>();
    }


    public static User getUser(final String name) {
        User user = UserManager.users.get(name.toLowerCase());
        if (user == null) {
            // No put here: the User constructor registers itself in users.
            user = new User(name);
        }
        return user;
    }

    public static void delete(final String name) {
        UserManager.users.remove(name.toLowerCase());
    }
}
