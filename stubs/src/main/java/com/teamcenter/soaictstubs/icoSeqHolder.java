package com.teamcenter.soaictstubs;

/**
 * Stand-in for icoSeqHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class icoSeqHolder
{
    public Object value;

    public icoSeqHolder()
    {
    }

    public icoSeqHolder(Object initial)
    {
        value = initial;
    }
}
