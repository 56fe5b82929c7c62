package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class tagSeqValue_u
{
    private int[] seqValue;
    private String branch;

    public tagSeqValue_u()
    {
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public int[] seqValue()
    {
        return seqValue;
    }
}
