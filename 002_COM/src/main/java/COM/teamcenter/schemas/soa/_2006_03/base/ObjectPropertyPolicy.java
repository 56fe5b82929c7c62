package com.teamcenter.schemas.soa._2006_03.base;

public class ObjectPropertyPolicy
{
    protected PolicyType[] types;

    public void getModifiers()
    {
    }

    public PolicyType[] getTypes()
    {
        return types;
    }
}
