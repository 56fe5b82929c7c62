package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSProperty_sHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICSProperty_sHolder
{
    public ICSProperty_s value;

    public ICSProperty_sHolder()
    {
    }

    public ICSProperty_sHolder(ICSProperty_s initial)
    {
        value = initial;
    }
}
