/*
 * Three-component float vector that adds the cross product, normalization, length and dot product
 * to the fields and constructors it inherits from Tuple3f.
 */
package com.teamcenter.rac.util.vecmath;

public class Vector3f
        extends Tuple3f
{
    public Vector3f(float f, float f1, float f2)
    {
        super(f, f1, f2);
    }

    public Vector3f(float afloat[])
    {
        super(afloat);
    }

    public Vector3f(Vector3f vector3f)
    {
        super(vector3f);
    }

    public Vector3f(Tuple3f tuple3f)
    {
        super(tuple3f);
    }

    public Vector3f()
    {
    }

    public final void cross(Vector3f vector3f, Vector3f vector3f1)
    {
        // computed into locals first so that this vector may also be an operand
        float f = vector3f.y * vector3f1.z - vector3f.z * vector3f1.y;
        float f1 = vector3f.z * vector3f1.x - vector3f.x * vector3f1.z;
        float f2 = vector3f.x * vector3f1.y - vector3f.y * vector3f1.x;
        x = f;
        y = f1;
        z = f2;
    }

    public final void normalize()
    {
        // The sum of squares is done in float and only the square root in double, so very large
        // components can overflow before the root is taken.
        double d = Math.sqrt(x * x + y * y + z * z);
        // A zero-length vector is left unchanged, which avoids dividing by zero; for (3,4,0) the
        // length is 5 and the result is (0.6,0.8,0).
        if(d == 0.0D)
            return;
        d = 1.0D / d;
        x *= d;
        y *= d;
        z *= d;
    }

    public final float length()
    {
        return (float)Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Plain sum of component products; neither vector is normalized, so this is only the cosine of
     * the angle when both have length 1.
     */
    public final float dot(Vector3f vector3f)
    {
        return x * vector3f.x + y * vector3f.y + z * vector3f.z;
    }

    public String toString()
    {
        return "Vector3f[" + x + "," + y + "," + z + "]";
    }
}
