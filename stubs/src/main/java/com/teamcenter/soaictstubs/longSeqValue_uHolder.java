package com.teamcenter.soaictstubs;

/**
 * Stand-in for longSeqValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class longSeqValue_uHolder
{
    public longSeqValue_u value;

    public longSeqValue_uHolder()
    {
    }

    public longSeqValue_uHolder(longSeqValue_u initial)
    {
        value = initial;
    }
}
