package com.teamcenter.soaictstubs;

/**
 * Stand-in for icsadminattrSeqHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class icsadminattrSeqHolder
{
    public ICSAdminAttr_s[] value;

    public icsadminattrSeqHolder()
    {
    }

    public icsadminattrSeqHolder(ICSAdminAttr_s[] initial)
    {
        value = initial;
    }
}
