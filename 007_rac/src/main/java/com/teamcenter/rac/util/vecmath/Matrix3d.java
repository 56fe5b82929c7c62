package com.teamcenter.rac.util.vecmath;

/**
 * A 3 x 3 matrix of doubles; mRC is row R, column C. Used as the rotation and scale part of a
 * transform: its columns are the transformed axes.
 */
public class Matrix3d
{
    /** How far from exact a length or angle may be in the orthonormality checks. */
    static final double EPS = 1.0e-6;

    public double m00, m01, m02;
    public double m10, m11, m12;
    public double m20, m21, m22;

    public Matrix3d()
    {
    }

    public Matrix3d(double m00, double m01, double m02, double m10, double m11, double m12, double m20, double m21,
            double m22)
    {
        set(m00, m01, m02, m10, m11, m12, m20, m21, m22);
    }

    /**
     * From 9 values in row order.
     */
    public Matrix3d(double[] v)
    {
        set(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
    }

    public Matrix3d(Matrix3d m)
    {
        set(m);
    }

    final void set(double a00, double a01, double a02, double a10, double a11, double a12, double a20, double a21,
            double a22)
    {
        m00 = a00;
        m01 = a01;
        m02 = a02;
        m10 = a10;
        m11 = a11;
        m12 = a12;
        m20 = a20;
        m21 = a21;
        m22 = a22;
    }

    public final void set(Matrix3d m)
    {
        set(m.m00, m.m01, m.m02, m.m10, m.m11, m.m12, m.m20, m.m21, m.m22);
    }

    public final void setIdentity()
    {
        set(1, 0, 0, 0, 1, 0, 0, 0, 1);
    }

    public final void setZero()
    {
        set(0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public final void setColumn(int column, double x, double y, double z)
    {
        switch (column)
        {
        case 0:
            m00 = x;
            m10 = y;
            m20 = z;
            break;
        case 1:
            m01 = x;
            m11 = y;
            m21 = z;
            break;
        case 2:
            m02 = x;
            m12 = y;
            m22 = z;
            break;
        default:
            throw new ArrayIndexOutOfBoundsException(column);
        }
    }

    public final void setColumn(int column, Vector3d v)
    {
        setColumn(column, v.x, v.y, v.z);
    }

    public final void getColumn(int column, Vector3d v)
    {
        switch (column)
        {
        case 0:
            v.set(m00, m10, m20);
            break;
        case 1:
            v.set(m01, m11, m21);
            break;
        case 2:
            v.set(m02, m12, m22);
            break;
        default:
            throw new ArrayIndexOutOfBoundsException(column);
        }
    }

    /**
     * this = a * b (a or b may be this)
     */
    public final void mul(Matrix3d a, Matrix3d b)
    {
        set(a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20, a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21,
                a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22,
                a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20, a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21,
                a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22,
                a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20, a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21,
                a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22);
    }

    /**
     * this = this * m
     */
    public final void mul(Matrix3d m)
    {
        mul(this, m);
    }

    /**
     * result = this * t
     */
    public final void transform(Tuple3d t, Tuple3d result)
    {
        result.set(m00 * t.x + m01 * t.y + m02 * t.z, m10 * t.x + m11 * t.y + m12 * t.z, m20 * t.x + m21 * t.y + m22 * t.z);
    }

    public final void transform(Tuple3d t)
    {
        transform(t, t);
    }

    public final void transpose()
    {
        set(m00, m10, m20, m01, m11, m21, m02, m12, m22);
    }

    public final void transpose(Matrix3d m)
    {
        set(m);
        transpose();
    }

    public final double determinant()
    {
        return m00 * (m11 * m22 - m12 * m21) - m01 * (m10 * m22 - m12 * m20) + m02 * (m10 * m21 - m11 * m20);
    }

    /**
     * Inverts the matrix in place.
     *
     * @throws ArithmeticException when the matrix is singular
     */
    public final void invert()
    {
        double det = determinant();
        if (det == 0.0)
            throw new ArithmeticException("singular matrix");
        set((m11 * m22 - m12 * m21) / det, (m02 * m21 - m01 * m22) / det, (m01 * m12 - m02 * m11) / det,
                (m12 * m20 - m10 * m22) / det, (m00 * m22 - m02 * m20) / det, (m02 * m10 - m00 * m12) / det,
                (m10 * m21 - m11 * m20) / det, (m01 * m20 - m00 * m21) / det, (m00 * m11 - m01 * m10) / det);
    }

    public final void invert(Matrix3d m)
    {
        set(m);
        invert();
    }

    double columnLength(int column)
    {
        Vector3d v = new Vector3d();
        getColumn(column, v);
        return v.length();
    }

    /**
     * The scale of the matrix: the length of its longest column (for a rotation times a uniform
     * scale, that scale).
     */
    public final double getScale()
    {
        return Math.max(columnLength(0), Math.max(columnLength(1), columnLength(2)));
    }

    /**
     * Keeps the rotation of the matrix and gives it the uniform scale s.
     */
    public final void setScale(double s)
    {
        normalize();
        set(m00 * s, m01 * s, m02 * s, m10 * s, m11 * s, m12 * s, m20 * s, m21 * s, m22 * s);
    }

    /**
     * Replaces the matrix by the rotation nearest to it (the orthogonal factor of its polar
     * decomposition); scale and shear are dropped.
     */
    public final void normalize()
    {
        if (Math.abs(determinant()) < 1.0e-300)
        {
            normalizeCP();
            return;
        }
        Matrix3d inv = new Matrix3d();
        for (int i = 0; i < 50; i++)
        {
            inv.invert(this);
            inv.transpose();
            double diff = Math.abs(inv.m00 - m00) + Math.abs(inv.m01 - m01) + Math.abs(inv.m02 - m02)
                    + Math.abs(inv.m10 - m10) + Math.abs(inv.m11 - m11) + Math.abs(inv.m12 - m12)
                    + Math.abs(inv.m20 - m20) + Math.abs(inv.m21 - m21) + Math.abs(inv.m22 - m22);
            set(0.5 * (m00 + inv.m00), 0.5 * (m01 + inv.m01), 0.5 * (m02 + inv.m02), 0.5 * (m10 + inv.m10),
                    0.5 * (m11 + inv.m11), 0.5 * (m12 + inv.m12), 0.5 * (m20 + inv.m20), 0.5 * (m21 + inv.m21),
                    0.5 * (m22 + inv.m22));
            if (diff < 1.0e-12)
                break;
        }
    }

    /**
     * Makes the matrix orthonormal with cross products: the first column is normalized, the third
     * becomes first x second, and the second third x first.
     */
    public final void normalizeCP()
    {
        Vector3d c0 = new Vector3d();
        Vector3d c1 = new Vector3d();
        Vector3d c2 = new Vector3d();
        getColumn(0, c0);
        getColumn(1, c1);
        c0.normalize();
        c2.cross(c0, c1);
        c2.normalize();
        c1.cross(c2, c0);
        setColumn(0, c0);
        setColumn(1, c1);
        setColumn(2, c2);
    }

    /**
     * True when the columns have unit length and are at right angles to each other.
     */
    public final boolean isMatrixOrthonormal()
    {
        Vector3d c0 = new Vector3d();
        Vector3d c1 = new Vector3d();
        Vector3d c2 = new Vector3d();
        getColumn(0, c0);
        getColumn(1, c1);
        getColumn(2, c2);
        return Math.abs(c0.length() - 1) < EPS && Math.abs(c1.length() - 1) < EPS && Math.abs(c2.length() - 1) < EPS
                && Math.abs(c0.dot(c1)) < EPS && Math.abs(c1.dot(c2)) < EPS && Math.abs(c0.dot(c2)) < EPS;
    }

    /**
     * this = (1 - alpha) * a + alpha * b, element by element.
     */
    public final void interpolate(Matrix3d a, Matrix3d b, double alpha)
    {
        double r = 1 - alpha;
        set(r * a.m00 + alpha * b.m00, r * a.m01 + alpha * b.m01, r * a.m02 + alpha * b.m02,
                r * a.m10 + alpha * b.m10, r * a.m11 + alpha * b.m11, r * a.m12 + alpha * b.m12,
                r * a.m20 + alpha * b.m20, r * a.m21 + alpha * b.m21, r * a.m22 + alpha * b.m22);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Matrix3d))
            return false;
        Matrix3d m = (Matrix3d) o;
        return m00 == m.m00 && m01 == m.m01 && m02 == m.m02 && m10 == m.m10 && m11 == m.m11 && m12 == m.m12
                && m20 == m.m20 && m21 == m.m21 && m22 == m.m22;
    }

    @Override
    public int hashCode()
    {
        return java.util.Arrays.hashCode(new double[] { m00, m01, m02, m10, m11, m12, m20, m21, m22 });
    }

    @Override
    public String toString()
    {
        return m00 + ", " + m01 + ", " + m02 + "\n" + m10 + ", " + m11 + ", " + m12 + "\n" + m20 + ", " + m21 + ", " + m22 + "\n";
    }
}
