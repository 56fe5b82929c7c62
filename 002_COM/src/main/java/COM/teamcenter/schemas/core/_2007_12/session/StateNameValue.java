package com.teamcenter.schemas.core._2007_12.session;

public class StateNameValue
{
    public String getName()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }

    public void setName(String string)
    {
    }

    public void setValue(String string)
    {
    }
}
