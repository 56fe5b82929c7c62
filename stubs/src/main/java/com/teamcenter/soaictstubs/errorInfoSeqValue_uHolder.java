package com.teamcenter.soaictstubs;

/**
 * Stand-in for errorInfoSeqValue_uHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class errorInfoSeqValue_uHolder
{
    public errorInfoSeqValue_u value;

    public errorInfoSeqValue_uHolder()
    {
    }

    public errorInfoSeqValue_uHolder(errorInfoSeqValue_u initial)
    {
        value = initial;
    }
}
