package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminHeader_sHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class ICSAdminHeader_sHolder
{
    public ICSAdminHeader_s value;

    public ICSAdminHeader_sHolder()
    {
    }

    public ICSAdminHeader_sHolder(ICSAdminHeader_s initial)
    {
        value = initial;
    }
}
