/*
 * Holds a rotation as a public axis (x, y, z) and an angle; the axis is stored as given and never
 * normalized.
 */
package com.teamcenter.rac.util.vecmath;

/**
 * A rotation by angle (radians) about the axis (x, y, z).
 */
public class AxisAngle4d
{
    public double x;
    public double y;
    public double z;
    public double angle;

    public AxisAngle4d()
    {
        // A unit z axis with angle 0 makes the default a valid zero rotation.
        z = 1.0;
    }

    public AxisAngle4d(double x, double y, double z, double angle)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.angle = angle;
    }

    public AxisAngle4d(Vector3d axis, double angle)
    {
        this(axis.x, axis.y, axis.z, angle);
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ", " + angle + ")";
    }
}
