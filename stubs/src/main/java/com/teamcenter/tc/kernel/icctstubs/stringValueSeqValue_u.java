package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValueSeqValue_u of the server's client library, outside code: one of its
 * branches holds the value, set and read by the operation and its caller.
 */
public class stringValueSeqValue_u
{
    private stringValue_u[] seqValue;
    private String branch;

    public stringValueSeqValue_u()
    {
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public stringValue_u[] seqValue()
    {
        return seqValue;
    }
}
