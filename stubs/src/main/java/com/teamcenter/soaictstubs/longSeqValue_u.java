package com.teamcenter.soaictstubs;

/**
 * Stand-in for longSeqValue_u of the server's client library, outside code.
 */
public class longSeqValue_u
{
    public int[] seqValue()
    {
        return null;
    }

    public void seqValue(int[] ints)
    {
    }
}
