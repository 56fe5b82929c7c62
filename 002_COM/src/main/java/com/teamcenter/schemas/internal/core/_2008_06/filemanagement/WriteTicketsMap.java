/*
 * One string key paired with one string value, both null until set and stored without checks.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class WriteTicketsMap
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
