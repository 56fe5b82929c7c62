package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidSeq_tHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class uidSeq_tHolder
{
    public byte[][] value;

    public uidSeq_tHolder()
    {
    }

    public uidSeq_tHolder(byte[][] initial)
    {
        value = initial;
    }
}
