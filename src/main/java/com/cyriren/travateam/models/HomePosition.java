/*
 * Read-only holder for a faction home: three double coordinates plus an integer dimension, set
 * once by the constructor and only read back through getters.
 */
package com.cyriren.travateam.models;

public class HomePosition {
    private double x;
    private double y;
    private double z;
    private int dimension;

    public HomePosition(double x, double y, double z, int dimension) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getDimension() { return dimension; }
}
