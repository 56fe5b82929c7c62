package com.teamcenter.rac.common.comparator;

import java.util.Comparator;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Orders property sources by the text of one property value, character by character, so "10"
 * sorts before "9". A missing source or value sorts first.
 */
public class LexicographicalComparator implements Comparator<IPropertySource>, IPropertyComparator
{
    protected String m_propertyName;

    @Override
    public void setPropertyName(String propertyName)
    {
        m_propertyName = propertyName;
    }

    protected String getValue(IPropertySource source)
    {
        if (source == null || m_propertyName == null)
        {
            return null;
        }
        Object value = source.getPropertyValue(m_propertyName);
        return value == null ? null : value.toString();
    }

    @Override
    public int compare(IPropertySource source1, IPropertySource source2)
    {
        String value1 = getValue(source1);
        String value2 = getValue(source2);
        if (value1 == null || value2 == null)
        {
            return value1 == value2 ? 0 : (value1 == null ? -1 : 1);
        }
        return value1.compareTo(value2);
    }
}
