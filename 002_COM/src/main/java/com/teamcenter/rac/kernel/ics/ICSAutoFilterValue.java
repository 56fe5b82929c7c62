/*
 * Holds one value with its hit count, an optional native value, an optional display text and
 * several flags, all set once by a constructor and read through getters. toString builds the
 * visible label from the display text, the native value in parentheses, the count in brackets and,
 * for undefined values, a message from the registry.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.Registry;

public class ICSAutoFilterValue
{
    private String  m_value;
    private String  m_nativeValue;
    private int     m_count;
    private boolean m_isMetric;
    private String  m_displayValue;
    private boolean m_isDeprecated;
    private ICSFormat m_format;
    private boolean m_isUndefined;

    /**
     * This constructor leaves the deprecated and undefined flags false and the format null.
     */
    public ICSAutoFilterValue(String value, String nativeValue,
                              String displayValue, int count, boolean isMetric)
    {
        m_value = value;
        m_nativeValue = nativeValue;
        m_displayValue = displayValue;
        m_count = count;
        m_isMetric = isMetric;
    }

    /**
     * nativeValueHint is the native value; only a null one leaves isNative() true and toString()
     * without a parenthesised part.
     */
    public ICSAutoFilterValue(String logicalValue, String nativeValueHint,
                              String localizedValue, int count, boolean isHidden,
                              boolean isDeprecated,
                              boolean isUndefined,
                              ICSFormat format){
        m_value = logicalValue;
        m_nativeValue = nativeValueHint;
        m_displayValue = localizedValue;
        m_count = count;
        m_isDeprecated = isDeprecated;
        m_isUndefined = isUndefined;
        m_format = format;
        // When this constructor is used, isMetric() returns whatever was passed as isHidden.
        m_isMetric = isHidden;
    }

    public String toString()
    {
        // Example: display text Steel, native value ST, count 3 and not undefined gives Steel
        // (ST)  [3].
        StringBuffer buff = new StringBuffer(128);
        buff.append(getDisplayValue());
        // Only a zero-length display text reaches this branch; a null from getDisplayValue is
        // appended by StringBuffer as the four characters null.
        if (buff.length() == 0)
        {
            buff.append("\"null\"");
        }
        if(m_nativeValue!=null){
          buff.append("  (");
          buff.append(m_nativeValue);
          buff.append(')');
        }
        buff.append("  [");
        buff.append(m_count);
        buff.append(']');
        if(m_isUndefined)
        {
            // The %1 placeholder in the registry text is replaced by the logical value, which must
            // be non-null here since String.replace rejects a null replacement.
            String G4MKeyLovEntryNotFound = Registry.getRegistry(this).getString("G4MKeyLovEntryNotFound");
            String substitutedString = G4MKeyLovEntryNotFound.replace("%1", m_value);
            buff.append("  ".concat(substitutedString));
        }
        return buff.toString();
    }

    public String getValue()
    {
        return m_value;
    }

    public String getNativeValue()
    {
        return m_nativeValue;
    }

    public int getCount()
    {
        return m_count;
    }

    public String getDisplayValue()
    {
        // Falls back to the logical value, so the result is null only when both are null.
        if (m_displayValue != null)
        {
            return m_displayValue;
        }

        return m_value;
    }

    public boolean isMetric()
    {
        return m_isMetric;
    }

    public boolean isDeprecated()
    {
        return m_isDeprecated;
    }

    public boolean isUndefinedValue(){
        return m_isUndefined;
    }

    public ICSFormat getFormat()
    {
        return m_format;
    }

    public boolean isNative(){
        if(m_nativeValue == null)
            return true;
        else
            return false;
    }
}
