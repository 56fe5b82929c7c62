package com.teamcenter.schemas.soa._2006_03.base;

public class PolicyProperty
{
    protected Modifiers[] modifiers;
    protected String name;

    public Modifiers[] getModifiers()
    {
        return modifiers;
    }

    public Object getName()
    {
        return null;
    }

    public void setName(String string)
    {
        this.name = string;
    }
}
