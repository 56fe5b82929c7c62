package com.teamcenter.soaictstubs;

/**
 * Stand-in for booleanValueSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class booleanValueSeq_tHolder
{
    public boolean[] value;

    public booleanValueSeq_tHolder()
    {
    }

    public booleanValueSeq_tHolder(boolean[] initial)
    {
        value = initial;
    }
}
