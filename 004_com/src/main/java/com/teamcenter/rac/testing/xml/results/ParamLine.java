package com.teamcenter.rac.testing.xml.results;

/**
 * One line of a result event: a value, optionally under a key.
 */
public class ParamLine
{
    private String m_key;
    private String m_value;

    public void setKey(String key)
    {
        m_key = key;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * "key=value", or the value alone when the line has no key.
     */
    @Override
    public String toString()
    {
        return m_key == null ? String.valueOf(m_value) : m_key + "=" + m_value;
    }
}
