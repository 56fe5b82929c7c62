package com.teamcenter.schemas.core._2011_06.session;

public class ServerInfo
{
    public String getKey()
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
