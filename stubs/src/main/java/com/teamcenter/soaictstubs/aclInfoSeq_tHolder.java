package com.teamcenter.soaictstubs;

/**
 * Stand-in for aclInfoSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class aclInfoSeq_tHolder
{
    public aclInfo_s[] value;

    public aclInfoSeq_tHolder()
    {
    }

    public aclInfoSeq_tHolder(aclInfo_s[] initial)
    {
        value = initial;
    }
}
