package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class tagSeqSeq_tHolder
{
    public int[][] value;

    public tagSeqSeq_tHolder()
    {
    }

    public tagSeqSeq_tHolder(int[][] initial)
    {
        value = initial;
    }
}
