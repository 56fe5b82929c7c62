package com.teamcenter.rac.common.acl;

/**
 * An accessor type of the access manager (such as "User" or "Role in Group"): its internal name,
 * kept for the server, and the name shown to the user.
 */
public class AccTypeInfo
{
    private final String m_internalValue;

    private final String m_displayValue;

    /**
     * @param internalValue the internal name of the type
     * @param displayValue the name shown; null to show the internal name
     */
    public AccTypeInfo(String internalValue, String displayValue)
    {
        m_internalValue = internalValue;
        m_displayValue = displayValue;
    }

    public String getInternalValue()
    {
        return m_internalValue;
    }

    public String getDisplayValue()
    {
        return m_displayValue != null && !m_displayValue.isEmpty() ? m_displayValue : m_internalValue;
    }

    @Override
    public String toString()
    {
        return getDisplayValue();
    }

    @Override
    public boolean equals(Object object)
    {
        return object instanceof AccTypeInfo && m_internalValue != null && m_internalValue.equals(((AccTypeInfo) object).m_internalValue);
    }

    @Override
    public int hashCode()
    {
        return m_internalValue == null ? 0 : m_internalValue.hashCode();
    }
}
