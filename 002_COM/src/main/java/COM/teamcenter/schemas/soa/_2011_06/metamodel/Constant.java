package com.teamcenter.schemas.soa._2011_06.metamodel;

public class Constant
{
    protected Object name;
    protected Object value;

    public Object getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }
}
