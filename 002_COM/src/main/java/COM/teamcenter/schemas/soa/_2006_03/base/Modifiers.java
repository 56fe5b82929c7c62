package com.teamcenter.schemas.soa._2006_03.base;

public class Modifiers
{
    public Object getName()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }

    public void setName(String string)
    {
    }

    public void setValue(String string)
    {
    }
}
