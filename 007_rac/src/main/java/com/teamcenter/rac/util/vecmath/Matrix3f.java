/*
 * Holds a 3 x 3 float matrix in nine public fields, filled by the constructor or one column at a
 * time. It computes the determinant by expanding along the first row, and inverts in place by
 * dividing the adjugate by that determinant.
 */
package com.teamcenter.rac.util.vecmath;

/**
 * A 3 x 3 matrix of floats; mRC is row R, column C.
 */
public class Matrix3f
{
    public float m00, m01, m02;
    public float m10, m11, m12;
    public float m20, m21, m22;

    public Matrix3f()
    {
    }

    public Matrix3f(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22)
    {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
    }

    public final void setColumn(int column, float x, float y, float z)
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
            // Any column other than 0, 1 or 2 throws before a single field is written, so the
            // matrix is left unchanged.
            throw new ArrayIndexOutOfBoundsException(column);
        }
    }

    public final void setColumn(int column, Vector3f v)
    {
        setColumn(column, v.x, v.y, v.z);
    }

    public final float determinant()
    {
        // For the identity this is 1 * (1 * 1 - 0 * 0) - 0 + 0 = 1.
        return m00 * (m11 * m22 - m12 * m21) - m01 * (m10 * m22 - m12 * m20) + m02 * (m10 * m21 - m11 * m20);
    }

    /**
     * Inverts the matrix in place.
     *
     * @throws ArithmeticException when the matrix is singular
     */
    public final void invert()
    {
        float det = determinant();
        // Only an exact zero is rejected; a nearly singular matrix passes and its inverse gets
        // very large entries.
        if (det == 0.0f)
            throw new ArithmeticException("singular matrix");
        // All nine entries go into locals before any field is overwritten, because each entry
        // reads the original fields. Setting m00 early would spoil i11, i12, i21 and i22. For
        // diag(2, 4, 5), det is 40 and i00 is (4 * 5 - 0) / 40 = 0.5.
        float i00 = (m11 * m22 - m12 * m21) / det;
        float i01 = (m02 * m21 - m01 * m22) / det;
        float i02 = (m01 * m12 - m02 * m11) / det;
        float i10 = (m12 * m20 - m10 * m22) / det;
        float i11 = (m00 * m22 - m02 * m20) / det;
        float i12 = (m02 * m10 - m00 * m12) / det;
        float i20 = (m10 * m21 - m11 * m20) / det;
        float i21 = (m01 * m20 - m00 * m21) / det;
        float i22 = (m00 * m11 - m01 * m10) / det;
        m00 = i00;
        m01 = i01;
        m02 = i02;
        m10 = i10;
        m11 = i11;
        m12 = i12;
        m20 = i20;
        m21 = i21;
        m22 = i22;
    }

    @Override
    public String toString()
    {
        // Each row ends with a newline, the last one included.
        return m00 + ", " + m01 + ", " + m02 + "\n" + m10 + ", " + m11 + ", " + m12 + "\n" + m20 + ", " + m21 + ", " + m22 + "\n";
    }
}
