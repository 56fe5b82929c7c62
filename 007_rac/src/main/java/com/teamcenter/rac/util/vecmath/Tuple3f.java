/*
 * Float counterpart of Tuple3d and the base of Vector3f, with the same setters, addition,
 * subtraction, negation and scaling. Each arithmetic method reads its operands inside the call to
 * set(x, y, z), so this tuple may also be an operand.
 */
package com.teamcenter.rac.util.vecmath;

/**
 * Three floats x, y, z: the base of Vector3f.
 */
public abstract class Tuple3f
{
    public float x;
    public float y;
    public float z;

    public Tuple3f()
    {
    }

    public Tuple3f(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * From the first three elements of the array.
     */
    public Tuple3f(float[] t)
    {
        // The array needs at least three elements; the rest are ignored.
        this(t[0], t[1], t[2]);
    }

    public Tuple3f(Tuple3f t)
    {
        this(t.x, t.y, t.z);
    }

    public final void set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(float[] t)
    {
        set(t[0], t[1], t[2]);
    }

    public final void set(Tuple3f t)
    {
        set(t.x, t.y, t.z);
    }

    public final void get(float[] t)
    {
        t[0] = x;
        t[1] = y;
        t[2] = z;
    }

    /**
     * this = t1 + t2
     */
    public final void add(Tuple3f t1, Tuple3f t2)
    {
        set(t1.x + t2.x, t1.y + t2.y, t1.z + t2.z);
    }

    public final void add(Tuple3f t)
    {
        add(this, t);
    }

    /**
     * this = t1 - t2
     */
    public final void sub(Tuple3f t1, Tuple3f t2)
    {
        set(t1.x - t2.x, t1.y - t2.y, t1.z - t2.z);
    }

    public final void sub(Tuple3f t)
    {
        sub(this, t);
    }

    public final void negate()
    {
        set(-x, -y, -z);
    }

    public final void scale(float s)
    {
        set(s * x, s * y, s * z);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Tuple3f))
            return false;
        Tuple3f t = (Tuple3f) o;
        // As with ==, 0.0f equals -0.0f, and any component that is NaN makes the tuples unequal.
        return x == t.x && y == t.y && z == t.z;
    }

    @Override
    public int hashCode()
    {
        // Adding 0.0f maps -0.0f to +0.0f, so equal tuples hash alike; int overflow in the
        // products just wraps.
        return (Float.floatToIntBits(x + 0.0f) * 31 + Float.floatToIntBits(y + 0.0f)) * 31 + Float.floatToIntBits(z + 0.0f);
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
