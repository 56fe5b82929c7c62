/*
 * Stores three public doubles and supplies the setters, arithmetic, equality and hashing that
 * Vector3d and Point3d inherit. Each arithmetic method reads all its operands inside the call to
 * set(x, y, z), so this tuple may itself be an operand. The one-operand forms such as add(t) and
 * scaleAdd(s, t) pass this as the first operand of the two-operand forms.
 */
package com.teamcenter.rac.util.vecmath;

/**
 * Three doubles x, y, z: the base of Vector3d and Point3d.
 */
public abstract class Tuple3d
{
    public double x;
    public double y;
    public double z;

    public Tuple3d()
    {
    }

    public Tuple3d(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * From the first three elements of the array.
     */
    public Tuple3d(double[] t)
    {
        // The array needs at least three elements or an ArrayIndexOutOfBoundsException follows;
        // any further elements are ignored.
        this(t[0], t[1], t[2]);
    }

    public Tuple3d(Tuple3d t)
    {
        this(t.x, t.y, t.z);
    }

    public Tuple3d(Tuple3f t)
    {
        // Each float widens to a double exactly.
        this(t.x, t.y, t.z);
    }

    public final void set(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(double[] t)
    {
        set(t[0], t[1], t[2]);
    }

    public final void set(Tuple3d t)
    {
        set(t.x, t.y, t.z);
    }

    public final void set(Tuple3f t)
    {
        set(t.x, t.y, t.z);
    }

    public final void get(double[] t)
    {
        t[0] = x;
        t[1] = y;
        t[2] = z;
    }

    /**
     * this = t1 + t2
     */
    public final void add(Tuple3d t1, Tuple3d t2)
    {
        set(t1.x + t2.x, t1.y + t2.y, t1.z + t2.z);
    }

    public final void add(Tuple3d t)
    {
        add(this, t);
    }

    /**
     * this = t1 - t2
     */
    public final void sub(Tuple3d t1, Tuple3d t2)
    {
        set(t1.x - t2.x, t1.y - t2.y, t1.z - t2.z);
    }

    public final void sub(Tuple3d t)
    {
        sub(this, t);
    }

    public final void negate()
    {
        set(-x, -y, -z);
    }

    public final void negate(Tuple3d t)
    {
        set(-t.x, -t.y, -t.z);
    }

    public final void scale(double s)
    {
        set(s * x, s * y, s * z);
    }

    /**
     * this = s * t1 + t2
     */
    public final void scaleAdd(double s, Tuple3d t1, Tuple3d t2)
    {
        set(s * t1.x + t2.x, s * t1.y + t2.y, s * t1.z + t2.z);
    }

    /**
     * this = s * this + t
     */
    public final void scaleAdd(double s, Tuple3d t)
    {
        // With this = (1, 2, 3), s = 2 and t = (1, 1, 1), the result is (3, 5, 7).
        scaleAdd(s, this, t);
    }

    /**
     * this = (1 - alpha) * t1 + alpha * t2
     */
    public final void interpolate(Tuple3d t1, Tuple3d t2, double alpha)
    {
        set((1 - alpha) * t1.x + alpha * t2.x, (1 - alpha) * t1.y + alpha * t2.y, (1 - alpha) * t1.z + alpha * t2.z);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Tuple3d))
            return false;
        Tuple3d t = (Tuple3d) o;
        // Primitive == makes 0.0 equal to -0.0, and it makes a tuple holding NaN unequal even to
        // itself. Any two Tuple3d subclasses with the same coordinates compare equal, such as a
        // Point3d and a Vector3d.
        return x == t.x && y == t.y && z == t.z;
    }

    @Override
    public int hashCode()
    {
        // Adding 0.0 turns -0.0 into +0.0, so tuples that are equal under == also hash alike. The
        // 64-bit sum is then folded into an int.
        long h = Double.doubleToLongBits(x + 0.0) * 31 + Double.doubleToLongBits(y + 0.0);
        h = h * 31 + Double.doubleToLongBits(z + 0.0);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
