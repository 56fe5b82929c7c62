package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for LHNShortcutInputs of the server's client library, outside code.
 */
public class LHNShortcutInputs
{
    protected String key;
    protected String value;

    public Object getKey()
    {
        return null;
    }

    public Object getValue()
    {
        return null;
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
