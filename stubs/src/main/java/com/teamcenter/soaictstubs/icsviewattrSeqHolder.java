package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsviewattrSeqHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icsviewattrSeqHolder
{
    public ICSViewAttribute_s[] value;

    public icsviewattrSeqHolder()
    {
    }

    public icsviewattrSeqHolder(ICSViewAttribute_s[] initial)
    {
        value = initial;
    }
}
