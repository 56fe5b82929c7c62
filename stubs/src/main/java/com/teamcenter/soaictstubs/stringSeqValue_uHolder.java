package com.teamcenter.soaictstubs;

/**
 * Stand-in for stringSeqValue_uHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class stringSeqValue_uHolder
{
    public stringSeqValue_u value;

    public stringSeqValue_uHolder()
    {
    }

    public stringSeqValue_uHolder(stringSeqValue_u initial)
    {
        value = initial;
    }
}
