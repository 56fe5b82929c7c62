/*
 * A 3D position in doubles, built through the Tuple3d constructors, with the straight-line
 * distance to another point added.
 */
package com.teamcenter.rac.util.vecmath;

/**
 * A position in 3D, in doubles.
 */
public class Point3d extends Tuple3d
{
    public Point3d()
    {
    }

    public Point3d(double x, double y, double z)
    {
        super(x, y, z);
    }

    public Point3d(double[] p)
    {
        super(p);
    }

    public Point3d(Tuple3d t)
    {
        super(t);
    }

    public Point3d(Tuple3f t)
    {
        super(t);
    }

    /**
     * No square root is taken here; from (0, 0, 0) to (1, 2, 2) this gives 9, and distance then
     * gives 3.
     */
    public final double distanceSquared(Point3d p)
    {
        double dx = x - p.x;
        double dy = y - p.y;
        double dz = z - p.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public final double distance(Point3d p)
    {
        return Math.sqrt(distanceSquared(p));
    }
}
