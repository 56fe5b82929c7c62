package com.teamcenter.soaictstubs;

/**
 * Stand-in for errorInfoSeqValue_u of the server's client library, outside code: one of its
 * branches holds the value, set and read by the operation and its caller.
 */
public class errorInfoSeqValue_u
{
    private errorInfo_s[] seqValue;
    private String branch;

    public errorInfoSeqValue_u()
    {
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public errorInfo_s[] seqValue()
    {
        return seqValue;
    }
}
