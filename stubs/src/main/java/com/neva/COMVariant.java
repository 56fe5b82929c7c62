/*
 * Stand-in for the Neva COM bridge's COMVariant (outside code, see COMHResult): a value passed to
 * or from a COM call.
 */
package com.neva;

public class COMVariant
{
    private final Object m_value;

    public COMVariant(Object value)
    {
        m_value = value;
    }

    /**
     * The value as a string; null stays null.
     */
    public String asString()
    {
        return m_value == null ? null : String.valueOf(m_value);
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_value);
    }
}
