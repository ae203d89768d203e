/*
 * Keeps a registry of UserService objects in a concurrent map keyed by lowercased player name, so
 * lookups and removals ignore case.
 */
package xyz.calsalio.anticrash;

import java.util.concurrent.ConcurrentHashMap;

public class UserEngine
{
    public static ConcurrentHashMap<String, UserService> users = new ConcurrentHashMap<>();

    public static void delete(String name)
    {
        users.remove(name.toLowerCase());
    }

    public static UserService getUser(String name)
    {
        UserService service = users.get(name.toLowerCase());
        if (service == null) {
            // The UserService constructor adds the new object to users, so a later call returns
            // the same one.
            service = new UserService(name);
        }
        return service;
    }
}
