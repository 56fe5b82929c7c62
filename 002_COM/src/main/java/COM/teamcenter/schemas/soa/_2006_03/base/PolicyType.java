package com.teamcenter.schemas.soa._2006_03.base;

public class PolicyType
{
    protected Modifiers[] modifiers;
    protected String name;
    protected PolicyProperty[] properties;

    public Modifiers[] getModifiers()
    {
        return modifiers;
    }

    public Object getName()
    {
        return null;
    }

    public PolicyProperty[] getProperties()
    {
        return properties;
    }

    public void setName(String string)
    {
        this.name = string;
    }
}
