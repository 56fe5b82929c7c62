package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for tagSeqValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class tagSeqValue_uHolder
{
    public tagSeqValue_u value;

    public tagSeqValue_uHolder()
    {
    }

    public tagSeqValue_uHolder(tagSeqValue_u initial)
    {
        value = initial;
    }
}
