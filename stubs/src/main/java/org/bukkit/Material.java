// Stand-in for Bukkit's Material (Spigot 1.8.8 host, not run here): the materials the plug-ins and their runs name.
package org.bukkit;

public enum Material {
    AIR, STONE, WATER, STATIONARY_WATER, BOAT, BOOK_AND_QUILL, WRITTEN_BOOK
}
