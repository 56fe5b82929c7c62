/*
 * Name and value string pair. Each stays null until set, and any string, null or empty, is stored.
 */
package com.teamcenter.schemas.soa._2006_03.base;

public class Modifiers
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
