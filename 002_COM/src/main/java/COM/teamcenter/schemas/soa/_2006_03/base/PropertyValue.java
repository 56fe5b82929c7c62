package com.teamcenter.schemas.soa._2006_03.base;

public class PropertyValue
{
    protected boolean isNull;
    protected boolean setIsNull;
    protected String value;

    public Object getValue()
    {
        return null;
    }

    public boolean isIsNull()
    {
        return isNull;
    }

    public boolean isSetIsNull()
    {
        return setIsNull;
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}
