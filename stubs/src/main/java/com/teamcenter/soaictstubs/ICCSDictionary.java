package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSDictionary of the server's client library, outside code.
 */
public class ICCSDictionary
{
    public void askDefinition(ICSAttr_sHolder iCSAttrHolder, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void create(int int0)
    {
    }

    public void getFreeId(IntHolder intHolder)
    {
    }

    public void load(int int0)
    {
    }

    public void rename(int int0)
    {
    }

    public void saveAs(int int0)
    {
    }

    public void setDefinition(ICSAttr_s iCSAttr, int int1, stringSeqValue_u stringSeqValue)
    {
    }
}
