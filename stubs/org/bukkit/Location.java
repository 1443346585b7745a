// Paper API stand-in; see README.
package org.bukkit;

/**
 * A record, so unlike Paper's mutable Location it has no setters, and the toString that the tests
 * match is not Paper's format.
 */
public record Location(World world, double x, double y, double z, float yaw, float pitch) {

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
