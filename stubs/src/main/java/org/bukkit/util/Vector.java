// Stand-in for Bukkit's util.Vector (Spigot 1.8.8 host, not run here).
package org.bukkit.util;

/**
 * Unlike Bukkit's, only y can be changed here.
 */
public class Vector {
    private final double x;
    private double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public double distance(Vector other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }
}
