package com.teamcenter.soaictstubs;

/**
 * Stand-in for longSeq_tHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class longSeq_tHolder
{
    public int[] value;

    public longSeq_tHolder()
    {
    }

    public longSeq_tHolder(int[] initial)
    {
        value = initial;
    }
}
