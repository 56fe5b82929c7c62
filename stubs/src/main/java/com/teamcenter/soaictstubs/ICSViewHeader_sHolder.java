package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSViewHeader_sHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ICSViewHeader_sHolder
{
    public Object value;

    public ICSViewHeader_sHolder()
    {
    }

    public ICSViewHeader_sHolder(Object initial)
    {
        value = initial;
    }
}
