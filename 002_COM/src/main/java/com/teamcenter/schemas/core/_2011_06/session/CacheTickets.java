/*
 * Key and value string pair. Each field is null until its setter runs, and no value is checked.
 */
package com.teamcenter.schemas.core._2011_06.session;

public class CacheTickets
{
    protected String key;
    protected String value;

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public void setKey(String string)
    {
        this.key = string;
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}
