package com.teamcenter.rac.ecmanagement.common;

/**
 * One column of a change object's property table: the property it shows, its width (in
 * characters) and minimum width, and whether the user may edit it.
 */
public class columnsProperties
{
    private final String m_propertyName;
    private final int m_width;
    private final int m_minimumWidth;
    private final boolean m_modifiable;

    public columnsProperties(String propertyName, int width, int minimumWidth, boolean modifiable)
    {
        m_propertyName = propertyName;
        m_width = width;
        m_minimumWidth = minimumWidth;
        m_modifiable = modifiable;
    }

    public String getPropertyName()
    {
        return m_propertyName;
    }

    public int getWidth()
    {
        return m_width;
    }

    public int getMinimumWidth()
    {
        return m_minimumWidth;
    }

    public boolean isModifiable()
    {
        return m_modifiable;
    }
}
