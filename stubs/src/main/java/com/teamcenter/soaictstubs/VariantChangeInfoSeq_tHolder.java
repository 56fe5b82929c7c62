package com.teamcenter.soaictstubs;

/**
 * Stand-in for VariantChangeInfoSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class VariantChangeInfoSeq_tHolder
{
    public Object value;

    public VariantChangeInfoSeq_tHolder()
    {
    }

    public VariantChangeInfoSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
