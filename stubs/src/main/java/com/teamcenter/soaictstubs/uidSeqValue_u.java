package com.teamcenter.soaictstubs;

/**
 * Stand-in for uidSeqValue_u of the server's client library, outside code.
 */
public class uidSeqValue_u
{
    public void __default()
    {
    }

    public boolean is_seqValue()
    {
        return false;
    }

    public String[] seqValue()
    {
        return null;
    }

    public void seqValue(String[] strings)
    {
    }
}
