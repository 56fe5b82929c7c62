package com.teamcenter.schemas.soa._2011_06.metamodel;

public class Constant
{
    public Object getName()
    {
        return null;
    }

    public Object getValue()
    {
        return null;
    }
}
