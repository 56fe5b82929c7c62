package com.teamcenter.schemas.core._2007_01.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ReturnedPreferences of the server's client library, outside code.
 */
public class ReturnedPreferences
{
    protected String name;
    protected String scope;
    protected List<String> values;

    public String getName()
    {
        return name;
    }

    public String getScope()
    {
        return scope;
    }

    public List<String> getValues()
    {
        if (values == null)
            values = new ArrayList<>();
        return values;
    }

    public void setName(String string)
    {
        this.name = string;
    }

    public void setScope(String string)
    {
        this.scope = string;
    }
}
