package com.teamcenter.soaictstubs;

/**
 * Stand-in for booleanSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class booleanSeq_tHolder
{
    public boolean[] value;

    public booleanSeq_tHolder()
    {
    }

    public booleanSeq_tHolder(boolean[] initial)
    {
        value = initial;
    }
}
