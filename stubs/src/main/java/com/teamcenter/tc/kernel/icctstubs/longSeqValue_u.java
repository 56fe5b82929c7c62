package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for longSeqValue_u of the server's client library, outside code.
 */
public class longSeqValue_u
{
    public boolean is_seqValue()
    {
        return false;
    }

    public byte[][] seqValue()
    {
        return null;
    }

    public void seqValue(int[] ints)
    {
    }
}
