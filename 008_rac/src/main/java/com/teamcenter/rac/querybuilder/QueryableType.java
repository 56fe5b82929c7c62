package com.teamcenter.rac.querybuilder;

import java.awt.Frame;

public class QueryableType
{
    private String text;
    private String[] strings;

    public QueryableType(String text, String text2, String[] strings)
    {
        this.text = text;
        this.text = text2;
        this.strings = strings;
    }

    public String getDisplayName()
    {
        return null;
    }

    public String[] getImmediateChildren()
    {
        return null;
    }

    public QueryableType[] getImmediateSubTypes()
    {
        return null;
    }

    public String getInternalName()
    {
        return null;
    }

    public Frame getParent()
    {
        return null;
    }

    public QueryableProperty getProperty(String text)
    {
        return null;
    }

    public boolean isDescendantOf(String text)
    {
        return false;
    }

    public QueryableType()
    {
    }

    public boolean compareTo(QueryableType queryableType)
    {
        return false;
    }


}
