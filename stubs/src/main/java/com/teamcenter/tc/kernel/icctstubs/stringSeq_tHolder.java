package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class stringSeq_tHolder
{
    public byte[][] value;

    public stringSeq_tHolder()
    {
    }

    public stringSeq_tHolder(byte[][] initial)
    {
        value = initial;
    }
}
