package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class tagSeqSeq_tHolder
{
    public byte[][][] value;

    public tagSeqSeq_tHolder()
    {
    }

    public tagSeqSeq_tHolder(byte[][][] initial)
    {
        value = initial;
    }
}
