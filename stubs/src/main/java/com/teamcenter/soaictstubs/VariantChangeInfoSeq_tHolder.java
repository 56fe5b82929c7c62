package com.teamcenter.soaictstubs;

/**
 * Stand-in for VariantChangeInfoSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class VariantChangeInfoSeq_tHolder
{
    public VariantChangeInfo_s[] value;

    public VariantChangeInfoSeq_tHolder()
    {
    }

    public VariantChangeInfoSeq_tHolder(VariantChangeInfo_s[] initial)
    {
        value = initial;
    }
}
