package com.teamcenter.soaictstubs;

/**
 * Stand-in for VariantChangeInfo_sHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class VariantChangeInfo_sHolder
{
    public VariantChangeInfo_s value;

    public VariantChangeInfo_sHolder()
    {
    }

    public VariantChangeInfo_sHolder(VariantChangeInfo_s initial)
    {
        value = initial;
    }
}
