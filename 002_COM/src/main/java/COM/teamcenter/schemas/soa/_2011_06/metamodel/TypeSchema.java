package com.teamcenter.schemas.soa._2011_06.metamodel;

public class TypeSchema
{
    protected Type[] types;

    public Type[] getTypes()
    {
        return types;
    }
}
