package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringValueSeqValue_u of the server's client library, outside code.
 */
public class stringValueSeqValue_u
{
    public boolean is_seqValue()
    {
        return false;
    }

    public Object seqValue()
    {
        return null;
    }
}
