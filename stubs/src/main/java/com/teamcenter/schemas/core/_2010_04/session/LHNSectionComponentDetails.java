package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for LHNSectionComponentDetails of the server's client library, outside code.
 */
public class LHNSectionComponentDetails
{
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
    }

    public void setValue(String string)
    {
    }
}
