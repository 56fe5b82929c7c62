package com.teamcenter.rac.util.vecmath;

/**
 * A 4 x 4 matrix of doubles; mRC is row R, column C. As a transform the upper 3 x 3 holds
 * rotation and scale and m03, m13, m23 the translation: a point p goes to M p.
 */
public class Matrix4d
{
    public double m00, m01, m02, m03;
    public double m10, m11, m12, m13;
    public double m20, m21, m22, m23;
    public double m30, m31, m32, m33;

    public Matrix4d()
    {
    }

    /**
     * From 16 values in row order.
     */
    public Matrix4d(double[] v)
    {
        set(v);
    }

    public Matrix4d(Matrix4d m)
    {
        set(m);
    }

    /**
     * Sets the matrix from 16 values in row order.
     */
    public final void set(double[] v)
    {
        m00 = v[0];
        m01 = v[1];
        m02 = v[2];
        m03 = v[3];
        m10 = v[4];
        m11 = v[5];
        m12 = v[6];
        m13 = v[7];
        m20 = v[8];
        m21 = v[9];
        m22 = v[10];
        m23 = v[11];
        m30 = v[12];
        m31 = v[13];
        m32 = v[14];
        m33 = v[15];
    }

    /**
     * The 16 values in row order.
     */
    public final void get(double[] v)
    {
        v[0] = m00;
        v[1] = m01;
        v[2] = m02;
        v[3] = m03;
        v[4] = m10;
        v[5] = m11;
        v[6] = m12;
        v[7] = m13;
        v[8] = m20;
        v[9] = m21;
        v[10] = m22;
        v[11] = m23;
        v[12] = m30;
        v[13] = m31;
        v[14] = m32;
        v[15] = m33;
    }

    public final void set(Matrix4d m)
    {
        double[] v = new double[16];
        m.get(v);
        set(v);
    }

    /**
     * Sets the matrix to the translation by t (no rotation, no scale).
     */
    public final void set(Vector3d t)
    {
        setIdentity();
        setTranslation(t);
    }

    public final void setIdentity()
    {
        set(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
    }

    public final void setZero()
    {
        set(new double[16]);
    }

    /**
     * The upper 3 x 3 as it is (rotation and scale).
     */
    public final void getRotationScale(Matrix3d m)
    {
        m.set(m00, m01, m02, m10, m11, m12, m20, m21, m22);
    }

    public final void setRotationScale(Matrix3d m)
    {
        m00 = m.m00;
        m01 = m.m01;
        m02 = m.m02;
        m10 = m.m10;
        m11 = m.m11;
        m12 = m.m12;
        m20 = m.m20;
        m21 = m.m21;
        m22 = m.m22;
    }

    /**
     * The rotation of the upper 3 x 3, with the scale taken out.
     */
    public final void get(Matrix3d m)
    {
        getRotationScale(m);
        m.normalize();
    }

    /**
     * The translation.
     */
    public final void get(Vector3d t)
    {
        t.set(m03, m13, m23);
    }

    public final void setTranslation(Vector3d t)
    {
        m03 = t.x;
        m13 = t.y;
        m23 = t.z;
    }

    /**
     * The scale of the upper 3 x 3 (see Matrix3d.getScale).
     */
    public final double getScale()
    {
        Matrix3d m = new Matrix3d();
        getRotationScale(m);
        return m.getScale();
    }

    /**
     * Keeps the rotation and the translation and gives the upper 3 x 3 the uniform scale s.
     */
    public final void setScale(double s)
    {
        Matrix3d m = new Matrix3d();
        getRotationScale(m);
        m.setScale(s);
        setRotationScale(m);
    }

    /**
     * Replaces the rotation by the one of the axis and angle, keeping the scale and the
     * translation.
     */
    public final void setRotation(AxisAngle4d a)
    {
        double scale = getScale();
        double len = Math.sqrt(a.x * a.x + a.y * a.y + a.z * a.z);
        Matrix3d r = new Matrix3d();
        if (len < 1.0e-300)
        {
            r.setIdentity();
        }
        else
        {
            double x = a.x / len;
            double y = a.y / len;
            double z = a.z / len;
            double c = Math.cos(a.angle);
            double s = Math.sin(a.angle);
            double t = 1.0 - c;
            r.set(t * x * x + c, t * x * y - s * z, t * x * z + s * y,
                    t * x * y + s * z, t * y * y + c, t * y * z - s * x,
                    t * x * z - s * y, t * y * z + s * x, t * z * z + c);
        }
        if (scale != 0.0)
            r.setScale(scale);
        setRotationScale(r);
    }

    /**
     * this = a * b (a or b may be this)
     */
    public final void mul(Matrix4d a, Matrix4d b)
    {
        double[] r = new double[16];
        double[] x = new double[16];
        double[] y = new double[16];
        a.get(x);
        b.get(y);
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
            {
                double sum = 0;
                for (int k = 0; k < 4; k++)
                    sum += x[i * 4 + k] * y[k * 4 + j];
                r[i * 4 + j] = sum;
            }
        set(r);
    }

    /**
     * this = this * m
     */
    public final void mul(Matrix4d m)
    {
        mul(this, m);
    }

    public final void transpose()
    {
        double[] v = new double[16];
        get(v);
        double[] t = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                t[j * 4 + i] = v[i * 4 + j];
        set(t);
    }

    public final void transpose(Matrix4d m)
    {
        set(m);
        transpose();
    }

    /**
     * Inverts the matrix in place (Gauss-Jordan with partial pivoting).
     *
     * @throws ArithmeticException when the matrix is singular
     */
    public final void invert()
    {
        double[] a = new double[16];
        get(a);
        double[] inv = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
        for (int c = 0; c < 4; c++)
        {
            int p = c;
            for (int r = c + 1; r < 4; r++)
                if (Math.abs(a[r * 4 + c]) > Math.abs(a[p * 4 + c]))
                    p = r;
            if (Math.abs(a[p * 4 + c]) < 1.0e-300)
                throw new ArithmeticException("singular matrix");
            if (p != c)
            {
                for (int k = 0; k < 4; k++)
                {
                    double t = a[c * 4 + k];
                    a[c * 4 + k] = a[p * 4 + k];
                    a[p * 4 + k] = t;
                    t = inv[c * 4 + k];
                    inv[c * 4 + k] = inv[p * 4 + k];
                    inv[p * 4 + k] = t;
                }
            }
            double d = a[c * 4 + c];
            for (int k = 0; k < 4; k++)
            {
                a[c * 4 + k] /= d;
                inv[c * 4 + k] /= d;
            }
            for (int r = 0; r < 4; r++)
            {
                if (r == c)
                    continue;
                double f = a[r * 4 + c];
                if (f == 0.0)
                    continue;
                for (int k = 0; k < 4; k++)
                {
                    a[r * 4 + k] -= f * a[c * 4 + k];
                    inv[r * 4 + k] -= f * inv[c * 4 + k];
                }
            }
        }
        set(inv);
    }

    public final void invert(Matrix4d m)
    {
        set(m);
        invert();
    }

    /**
     * out = this * p, with the translation.
     */
    public final void transform(Point3d p, Point3d out)
    {
        out.set(m00 * p.x + m01 * p.y + m02 * p.z + m03, m10 * p.x + m11 * p.y + m12 * p.z + m13,
                m20 * p.x + m21 * p.y + m22 * p.z + m23);
    }

    public final void transform(Point3d p)
    {
        transform(p, p);
    }

    /**
     * out = this * v, without the translation.
     */
    public final void transform(Vector3d v, Vector3d out)
    {
        out.set(m00 * v.x + m01 * v.y + m02 * v.z, m10 * v.x + m11 * v.y + m12 * v.z, m20 * v.x + m21 * v.y + m22 * v.z);
    }

    public final void transform(Vector3d v)
    {
        transform(v, v);
    }

    /**
     * True when the columns of the upper 3 x 3 are at right angles to each other (any scale).
     */
    public final boolean isUpperMatrixOrthogonal()
    {
        Matrix3d m = new Matrix3d();
        getRotationScale(m);
        Vector3d c0 = new Vector3d();
        Vector3d c1 = new Vector3d();
        Vector3d c2 = new Vector3d();
        m.getColumn(0, c0);
        m.getColumn(1, c1);
        m.getColumn(2, c2);
        double l0 = c0.length();
        double l1 = c1.length();
        double l2 = c2.length();
        if (l0 == 0.0 || l1 == 0.0 || l2 == 0.0)
            return false;
        return Math.abs(c0.dot(c1)) / (l0 * l1) < Matrix3d.EPS && Math.abs(c1.dot(c2)) / (l1 * l2) < Matrix3d.EPS
                && Math.abs(c0.dot(c2)) / (l0 * l2) < Matrix3d.EPS;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Matrix4d))
            return false;
        double[] a = new double[16];
        double[] b = new double[16];
        get(a);
        ((Matrix4d) o).get(b);
        return java.util.Arrays.equals(a, b);
    }

    @Override
    public int hashCode()
    {
        double[] a = new double[16];
        get(a);
        return java.util.Arrays.hashCode(a);
    }

    @Override
    public String toString()
    {
        return m00 + ", " + m01 + ", " + m02 + ", " + m03 + "\n" + m10 + ", " + m11 + ", " + m12 + ", " + m13 + "\n"
                + m20 + ", " + m21 + ", " + m22 + ", " + m23 + "\n" + m30 + ", " + m31 + ", " + m32 + ", " + m33 + "\n";
    }
}
