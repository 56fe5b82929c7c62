package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyNameLabel;

/**
 * One property of a create page: its create descriptor, the label of its name and the widget its
 * value is entered in.
 */
public class PropertyField
{
    private final BOCreatePropertyDescriptor m_descriptor;

    private final PropertyNameLabel m_nameLabel;

    private final InterfacePropertyComponent m_valueField;

    public PropertyField(BOCreatePropertyDescriptor descriptor, PropertyNameLabel nameLabel, InterfacePropertyComponent valueField)
    {
        m_descriptor = descriptor;
        m_nameLabel = nameLabel;
        m_valueField = valueField;
    }

    public BOCreatePropertyDescriptor getDescriptor()
    {
        return m_descriptor;
    }

    public PropertyNameLabel getNameLabel()
    {
        return m_nameLabel;
    }

    /**
     * The widget the value is entered in.
     */
    public InterfacePropertyComponent getValueField()
    {
        return m_valueField;
    }

    /**
     * The (internal) name of the property.
     */
    public String getPropertyName()
    {
        if (m_descriptor != null && m_descriptor.getPropertyDescriptor() != null)
        {
            return m_descriptor.getPropertyDescriptor().getName();
        }
        return m_valueField != null ? m_valueField.getProperty() : null;
    }

    @Override
    public String toString()
    {
        return String.valueOf(getPropertyName());
    }
}
