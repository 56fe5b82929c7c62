package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidSeqValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class uidSeqValue_uHolder
{
    public uidSeqValue_u value;

    public uidSeqValue_uHolder()
    {
    }

    public uidSeqValue_uHolder(uidSeqValue_u initial)
    {
        value = initial;
    }
}
