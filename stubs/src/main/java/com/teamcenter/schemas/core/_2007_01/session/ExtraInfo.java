package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for ExtraInfo of the server's client library, outside code.
 */
public class ExtraInfo
{
    public String getKey()
    {
        return null;
    }

    public String getValue()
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
