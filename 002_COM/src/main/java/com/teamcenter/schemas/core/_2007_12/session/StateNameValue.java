/*
 * Plain name and value string pair. Both start null, and the setters store any value, null or
 * empty, without checks.
 */
package com.teamcenter.schemas.core._2007_12.session;

public class StateNameValue
{
    protected String name;
    protected String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setName(String string)
    {
        this.name = string;
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}
