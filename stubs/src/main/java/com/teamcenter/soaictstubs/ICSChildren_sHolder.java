package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSChildren_sHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICSChildren_sHolder
{
    public ICSChildren_s value;

    public ICSChildren_sHolder()
    {
    }

    public ICSChildren_sHolder(ICSChildren_s initial)
    {
        value = initial;
    }
}
