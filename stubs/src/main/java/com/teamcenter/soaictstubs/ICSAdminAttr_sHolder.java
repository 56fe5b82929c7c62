package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminAttr_sHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICSAdminAttr_sHolder
{
    public ICSAdminAttr_s value;

    public ICSAdminAttr_sHolder()
    {
    }

    public ICSAdminAttr_sHolder(ICSAdminAttr_s initial)
    {
        value = initial;
    }
}
