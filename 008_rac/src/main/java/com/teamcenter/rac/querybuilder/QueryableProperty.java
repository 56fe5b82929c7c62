package com.teamcenter.rac.querybuilder;

public class QueryableProperty
{
    private QueryableType queryableType;
    private String text;
    private int index;
    private String propertyName;
    private String propertyDisplayName;

    public QueryableProperty(QueryableType queryableType, String text, String text2, int index, Object value, Object value2)
    {
        this.queryableType = queryableType;
        this.text = text;
        this.text = text2;
        this.index = index;
    }

    public QueryableType getOwningType()
    {
        return null;
    }

    public String getPropertyDisplayName()
    {
        return propertyDisplayName;
    }

    public QueryableType getPropertyLogicalReferencedType()
    {
        return null;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public int getPropertyType()
    {
        return 0;
    }

    public void setPropertyDisplayName(String text)
    {
        this.propertyDisplayName = text;
    }

    public void setPropertyName(String text)
    {
        this.propertyName = text;
    }
}
