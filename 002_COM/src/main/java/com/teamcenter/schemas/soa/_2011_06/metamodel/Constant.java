/*
 * Pairs a name with a string value through plain getters and setters; both stay null until set.
 */
package com.teamcenter.schemas.soa._2011_06.metamodel;

public class Constant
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
