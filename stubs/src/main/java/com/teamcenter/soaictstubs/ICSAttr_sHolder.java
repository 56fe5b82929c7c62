package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAttr_sHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class ICSAttr_sHolder
{
    public ICSAttr_s value;

    public ICSAttr_sHolder()
    {
    }

    public ICSAttr_sHolder(ICSAttr_s initial)
    {
        value = initial;
    }
}
