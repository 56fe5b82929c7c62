package com.teamcenter.soaictstubs;

/**
 * Stand-in for icschildrenSeqHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icschildrenSeqHolder
{
    public ICSChildren_s[] value;

    public icschildrenSeqHolder()
    {
    }

    public icschildrenSeqHolder(ICSChildren_s[] initial)
    {
        value = initial;
    }
}
