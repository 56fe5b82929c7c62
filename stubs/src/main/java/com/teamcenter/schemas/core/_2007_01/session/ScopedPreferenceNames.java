package com.teamcenter.schemas.core._2007_01.session;

import java.util.List;

/**
 * Stand-in for ScopedPreferenceNames of the server's client library, outside code.
 */
public class ScopedPreferenceNames
{
    public List<String> getNames()
    {
        return null;
    }

    public String getScope()
    {
        return null;
    }

    public void setScope(String string)
    {
    }
}
