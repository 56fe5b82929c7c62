package com.teamcenter.schemas.soa._2006_03.base;

import java.util.List;

public class Property
{
    public String getName()
    {
        return null;
    }

    public boolean getUiValue()
    {
        return false;
    }

    public List getUiValues()
    {
        return null;
    }

    public List<?> getValues()
    {
        return null;
    }

    public Object isModifiable()
    {
        return null;
    }

    public boolean isSetModifiable()
    {
        return false;
    }
}
