package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for LHNShortcutInputs of the server's client library, outside code.
 */
public class LHNShortcutInputs
{
    protected String key;
    protected String value;

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public void setKey(String string)
    {
        this.key = string;
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}
