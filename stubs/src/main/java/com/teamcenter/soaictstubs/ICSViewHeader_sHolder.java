package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSViewHeader_sHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICSViewHeader_sHolder
{
    public ICSViewHeader_s value;

    public ICSViewHeader_sHolder()
    {
    }

    public ICSViewHeader_sHolder(ICSViewHeader_s initial)
    {
        value = initial;
    }
}
