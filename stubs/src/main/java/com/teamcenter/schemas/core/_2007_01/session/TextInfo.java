package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for TextInfo of the server's client library, outside code.
 */
public class TextInfo
{
    protected String displayName;
    protected String realName;

    public String getDisplayName()
    {
        return displayName;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setDisplayName(String string)
    {
        this.displayName = string;
    }

    public void setRealName(String string)
    {
        this.realName = string;
    }
}
