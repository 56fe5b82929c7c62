package com.teamcenter.soaictstubs;

/**
 * Stand-in for availableRelInfoSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class availableRelInfoSeq_tHolder
{
    public availableRelInfo_s[] value;

    public availableRelInfoSeq_tHolder()
    {
    }

    public availableRelInfoSeq_tHolder(availableRelInfo_s[] initial)
    {
        value = initial;
    }
}
