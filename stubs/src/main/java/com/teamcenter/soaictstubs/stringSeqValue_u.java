package com.teamcenter.soaictstubs;

/**
 * Stand-in for stringSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class stringSeqValue_u
{
    private String[] seqValue;
    private String branch;

    public stringSeqValue_u()
    {
    }

    public void __default()
    {
        branch = null;
    }

    public String[] seqValue()
    {
        return seqValue;
    }

    public void seqValue(String[] strings)
    {
        this.seqValue = strings;
        branch = "seqValue";
    }
}
