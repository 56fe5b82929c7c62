package com.teamcenter.schemas.soa._2006_03.base;

public class PropertyValue
{
    public Object getValue()
    {
        return null;
    }

    public boolean isIsNull()
    {
        return false;
    }

    public boolean isSetIsNull()
    {
        return false;
    }

    public void setValue(String string)
    {
    }
}
