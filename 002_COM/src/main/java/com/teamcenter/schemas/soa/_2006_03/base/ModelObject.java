/*
 * Represents one model object by class name, type, uid and two lazily built lists of Property and
 * DisplayProperty entries. getProperty searches the first list by name.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class ModelObject
{
    protected String className;
    protected List<Property> properties;
    protected String type;
    protected String uid;
    protected List<DisplayProperty> uiproperties;

    public String getClassName()
    {
        return className;
    }

    public List<Property> getProperties()
    {
        // Created on the first call, so getProperty never iterates over a null list.
        if (properties == null)
            properties = new ArrayList<>();
        return properties;
    }

    /**
     * Walks getProperties in order and returns the first Property whose name equals the argument,
     * or null if none does. With duplicate names the earliest entry wins, and if getName returns
     * null the equals call throws NullPointerException.
     */
    public Property getProperty(String string)
    {
        for (Property property : getProperties())
        {
            if (property.getName().equals(string))
                return property;
        }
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

    public List<DisplayProperty> getUiproperties()
    {
        if (uiproperties == null)
            uiproperties = new ArrayList<>();
        return uiproperties;
    }

    public void setClassName(String string)
    {
        this.className = string;
    }

    public void setType(String string)
    {
        this.type = string;
    }

    public void setUid(String string)
    {
        this.uid = string;
    }
}
