package com.teamcenter.soaictstubs;

/**
 * Stand-in for doubleSeqValue_uHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class doubleSeqValue_uHolder
{
    public doubleSeqValue_u value;

    public doubleSeqValue_uHolder()
    {
    }

    public doubleSeqValue_uHolder(doubleSeqValue_u initial)
    {
        value = initial;
    }
}
