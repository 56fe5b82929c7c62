package com.teamcenter.schemas.soa._2011_06.metamodel;

public class Type
{
    protected boolean abstractValue;
    protected Object className;
    protected Constant[] constants;
    protected Object displayName;
    protected String parentTypeName;
    protected PropertyDescriptor[] propertyDescriptors;
    protected Object uid;

    public Object getClassName()
    {
        return className;
    }

    public Constant[] getConstants()
    {
        return constants;
    }

    public Object getDisplayName()
    {
        return displayName;
    }

    public String getParentTypeName()
    {
        return parentTypeName;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return propertyDescriptors;
    }

    public Object getUid()
    {
        return uid;
    }

    public boolean isAbstract()
    {
        return abstractValue;
    }
}
