package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqValue_u of the server's client library, outside code.
 */
public class tagSeqValue_u
{
    public boolean is_seqValue()
    {
        return false;
    }

    public byte[][] seqValue()
    {
        return null;
    }
}
