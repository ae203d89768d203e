// Stand-in for Bukkit's enchantments.Enchantment (Spigot 1.8.8 host, not run here): sharpness and one other.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only two enchantments, so getByName gives null for any other name Bukkit knows.
 */
public class Enchantment {
    private static final Map<String, Enchantment> byName = new HashMap<>();

    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        byName.put(name, this);
    }

    public static Enchantment getByName(String name) {
        return byName.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
