package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for LHNSectionComponentsMap of the server's client library, outside code.
 */
public class LHNSectionComponentsMap
{
    protected String key;
    protected LHNSectionComponents value;

    public String getKey()
    {
        return key;
    }

    public LHNSectionComponents getValue()
    {
        return value;
    }

    public void setKey(String string)
    {
        this.key = string;
    }

    public void setValue(LHNSectionComponents lHNSectionComponents)
    {
        this.value = lHNSectionComponents;
    }
}
