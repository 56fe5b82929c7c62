package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class ModelObject
{
    protected List<Property> properties;
    protected String type;
    protected String uid;
    protected List uiproperties;

    public List<Property> getProperties()
    {
        if (properties == null)
            properties = new ArrayList<>();
        return properties;
    }

    public Object getProperty(String string)
    {
        return null;
    }

    public String getType()
    {
        return type;
    }

    public String getUid()
    {
        return uid;
    }

    public List getUiproperties()
    {
        return uiproperties;
    }

    public void setUid(String string)
    {
        this.uid = string;
    }
}
