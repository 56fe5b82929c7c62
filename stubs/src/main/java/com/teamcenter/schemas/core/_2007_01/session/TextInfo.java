package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for TextInfo of the server's client library, outside code.
 */
public class TextInfo
{
    public String getDisplayName()
    {
        return null;
    }

    public String getRealName()
    {
        return null;
    }

    public void setDisplayName(String string)
    {
    }

    public void setRealName(String string)
    {
    }
}
