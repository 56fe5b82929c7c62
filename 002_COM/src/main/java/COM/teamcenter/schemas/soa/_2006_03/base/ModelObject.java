package com.teamcenter.schemas.soa._2006_03.base;

import java.util.List;

public class ModelObject
{
    public List getProperties()
    {
        return null;
    }

    public Object getProperty(String string)
    {
        return null;
    }

    public String getType()
    {
        return null;
    }

    public String getUid()
    {
        return null;
    }

    public List getUiproperties()
    {
        return null;
    }

    public void setUid(String string)
    {
    }
}
