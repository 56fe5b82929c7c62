package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for booleanSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class booleanSeqValue_u
{
    private boolean[] seqValue;
    private String branch;

    public booleanSeqValue_u()
    {
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public boolean[] seqValue()
    {
        return seqValue;
    }
}
