package com.teamcenter.soaictstubs;

/**
 * Stand-in for longValueSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class longValueSeq_tHolder
{
    public int[] value;

    public longValueSeq_tHolder()
    {
    }

    public longValueSeq_tHolder(int[] initial)
    {
        value = initial;
    }
}
