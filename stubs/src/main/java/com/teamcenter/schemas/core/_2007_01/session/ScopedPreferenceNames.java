package com.teamcenter.schemas.core._2007_01.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ScopedPreferenceNames of the server's client library, outside code.
 */
public class ScopedPreferenceNames
{
    protected List<String> names;
    protected String scope;

    public List<String> getNames()
    {
        if (names == null)
            names = new ArrayList<>();
        return names;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String string)
    {
        this.scope = string;
    }
}
