package com.teamcenter.schemas.core._2007_01.session;

import java.util.List;

/**
 * Stand-in for ReturnedPreferences of the server's client library, outside code.
 */
public class ReturnedPreferences
{
    public Object getName()
    {
        return null;
    }

    public String getScope()
    {
        return null;
    }

    public List<String> getValues()
    {
        return null;
    }

    public void setName(String string)
    {
    }

    public void setScope(String string)
    {
    }
}
