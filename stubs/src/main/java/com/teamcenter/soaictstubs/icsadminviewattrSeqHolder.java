package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsadminviewattrSeqHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class icsadminviewattrSeqHolder
{
    public ICSAdminViewAttr_s[] value;

    public icsadminviewattrSeqHolder()
    {
    }

    public icsadminviewattrSeqHolder(ICSAdminViewAttr_s[] initial)
    {
        value = initial;
    }
}
