package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for booleanSeqValue_uHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class booleanSeqValue_uHolder
{
    public booleanSeqValue_u value;

    public booleanSeqValue_uHolder()
    {
    }

    public booleanSeqValue_uHolder(booleanSeqValue_u initial)
    {
        value = initial;
    }
}
