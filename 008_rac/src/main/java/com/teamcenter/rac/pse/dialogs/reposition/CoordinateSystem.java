package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;

/**
 * A named coordinate system offered by the reposition dialog (defined for the site, the group or
 * the user in the preferences). Once shown, it has a coordinate system of its own in the viewer
 * (its id).
 */
class CoordinateSystem
{
    private final String m_name;
    private final Matrix4d m_matrix;
    private final boolean m_userDefined;
    private long m_id;
    private boolean m_visible;

    CoordinateSystem(String name, Matrix4d matrix, boolean userDefined)
    {
        m_name = name;
        m_matrix = new Matrix4d(matrix);
        m_userDefined = userDefined;
    }

    /** The viewer's id of the system, 0 while it has none. */
    long getID()
    {
        return m_id;
    }

    void setID(long id)
    {
        m_id = id;
    }

    Matrix4d getMatrix()
    {
        return new Matrix4d(m_matrix);
    }

    void setMatrix(Matrix4d matrix)
    {
        m_matrix.set(matrix);
    }

    boolean isVisible()
    {
        return m_visible;
    }

    void setVisible(boolean visible)
    {
        m_visible = visible;
    }

    /** Whether the user defined the system (only those can be changed or deleted). */
    boolean isUserDefined()
    {
        return m_userDefined;
    }

    String getName()
    {
        return m_name;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
