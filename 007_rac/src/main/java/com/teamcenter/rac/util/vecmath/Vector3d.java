package com.teamcenter.rac.util.vecmath;

/**
 * A direction or offset in 3D, in doubles.
 */
public class Vector3d extends Tuple3d
{
    public Vector3d()
    {
    }

    public Vector3d(double x, double y, double z)
    {
        super(x, y, z);
    }

    public Vector3d(double[] v)
    {
        super(v);
    }

    public Vector3d(Tuple3d t)
    {
        super(t);
    }

    public Vector3d(Tuple3f t)
    {
        super(t);
    }

    /**
     * this = v1 x v2
     */
    public final void cross(Vector3d v1, Vector3d v2)
    {
        // computed into locals first so that this vector may also be an operand
        double cx = v1.y * v2.z - v1.z * v2.y;
        double cy = v1.z * v2.x - v1.x * v2.z;
        double cz = v1.x * v2.y - v1.y * v2.x;
        set(cx, cy, cz);
    }

    public final double dot(Vector3d v)
    {
        return x * v.x + y * v.y + z * v.z;
    }

    public final double lengthSquared()
    {
        return x * x + y * y + z * z;
    }

    public final double length()
    {
        return Math.sqrt(lengthSquared());
    }

    /**
     * Scales the vector to unit length; a zero vector is left as it is.
     */
    public final void normalize()
    {
        double d = length();
        if (d != 0.0)
            scale(1.0 / d);
    }

    public final void normalize(Vector3d v)
    {
        set(v);
        normalize();
    }

    /**
     * The angle to the other vector in radians, 0 to pi.
     */
    public final double angle(Vector3d v)
    {
        double d = dot(v) / (length() * v.length());
        return Math.acos(Math.max(-1.0, Math.min(1.0, d)));
    }
}
