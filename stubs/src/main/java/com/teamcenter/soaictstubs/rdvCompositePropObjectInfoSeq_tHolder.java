package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvCompositePropObjectInfoSeq_tHolder of the server's client library, outside code:
 * a holder keeps a value that the called operation fills in place.
 */
public class rdvCompositePropObjectInfoSeq_tHolder
{
    public rdvCompositePropObjectInfo_s[] value;

    public rdvCompositePropObjectInfoSeq_tHolder()
    {
    }

    public rdvCompositePropObjectInfoSeq_tHolder(rdvCompositePropObjectInfo_s[] initial)
    {
        value = initial;
    }
}
