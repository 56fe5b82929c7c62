package com.teamcenter.schemas.core._2008_06.session;

public class GetDisplayStringsOutput
{
    public Object getKey()
    {
        return null;
    }

    public Object getValue()
    {
        return null;
    }

    public void setKey(String string)
    {
    }

    public void setValue(String string)
    {
    }
}
