package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for byteSeq_tHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class byteSeq_tHolder
{
    public byte[] value;

    public byteSeq_tHolder()
    {
    }

    public byteSeq_tHolder(byte[] initial)
    {
        value = initial;
    }
}
