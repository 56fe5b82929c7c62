package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsadminviewattrSeqHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class icsadminviewattrSeqHolder
{
    public Object value;

    public icsadminviewattrSeqHolder()
    {
    }

    public icsadminviewattrSeqHolder(Object initial)
    {
        value = initial;
    }
}
