package com.teamcenter.rac.commands.standardnote;

/**
 * One row of the parameter table of a standard note: the parameter's name and the value the user
 * chose or typed for it.
 */
public class ParamTableRow
{
    private String m_paramName;
    private String m_paramValue;

    public String getParamName()
    {
        return m_paramName;
    }

    public void setParamName(String paramName)
    {
        m_paramName = paramName;
    }

    public String getParamValue()
    {
        return m_paramValue;
    }

    public void setParamValue(String paramValue)
    {
        m_paramValue = paramValue;
    }

    @Override
    public String toString()
    {
        return m_paramName + "=" + m_paramValue;
    }
}
