package com.teamcenter.soaictstubs;

/**
 * Stand-in for stringSeqValue_u of the server's client library, outside code.
 */
public class stringSeqValue_u
{
    public Object __default()
    {
        return null;
    }

    public String[] seqValue()
    {
        return null;
    }

    public String[] seqValue(String[] strings)
    {
        return null;
    }
}
