package com.teamcenter.soaictstubs;

/**
 * Stand-in for lovDataInfoSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class lovDataInfoSeq_tHolder
{
    public lovDataInfo_s[] value;

    public lovDataInfoSeq_tHolder()
    {
    }

    public lovDataInfoSeq_tHolder(lovDataInfo_s[] initial)
    {
        value = initial;
    }
}
