package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminViewHeader_sHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class ICSAdminViewHeader_sHolder
{
    public ICSAdminViewHeader_s value;

    public ICSAdminViewHeader_sHolder()
    {
    }

    public ICSAdminViewHeader_sHolder(ICSAdminViewHeader_s initial)
    {
        value = initial;
    }
}
