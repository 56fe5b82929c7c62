/*
 * Describes one type in a schema: its UID, name, display name, class name, parent type name, an
 * abstract flag, and lists of constants and property descriptors. The two lists are created empty
 * on first access and are filled through the returned references. The scalar values use plain
 * setters.
 */
package com.teamcenter.schemas.soa._2011_06.metamodel;

import java.util.ArrayList;
import java.util.List;

public class Type
{
    /**
     * This flag is a primitive, so an unset flag reads as false. Unlike the Boolean flags in
     * Property and PropertyValue, it has no separate is-set check.
     */
    protected boolean anAbstract;
    protected String className;
    protected List<Constant> constants;
    protected String displayName;
    protected String name;
    /**
     * Only the parent's name is kept; no reference to the parent Type object is held here.
     */
    protected String parentTypeName;
    protected List<PropertyDescriptor> propertyDescriptors;
    protected String uid;

    public String getClassName()
    {
        return className;
    }

    public List<Constant> getConstants()
    {
        if (constants == null)
            constants = new ArrayList<>();
        return constants;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getName()
    {
        return name;
    }

    public String getParentTypeName()
    {
        return parentTypeName;
    }

    public List<PropertyDescriptor> getPropertyDescriptors()
    {
        if (propertyDescriptors == null)
            propertyDescriptors = new ArrayList<>();
        return propertyDescriptors;
    }

    public String getUid()
    {
        return uid;
    }

    public boolean isAbstract()
    {
        return anAbstract;
    }

    public void setAbstract(boolean boolean0)
    {
        this.anAbstract = boolean0;
    }

    public void setClassName(String string)
    {
        this.className = string;
    }

    public void setDisplayName(String string)
    {
        this.displayName = string;
    }

    public void setName(String string)
    {
        this.name = string;
    }

    public void setParentTypeName(String string)
    {
        this.parentTypeName = string;
    }

    public void setUid(String string)
    {
        this.uid = string;
    }
}
