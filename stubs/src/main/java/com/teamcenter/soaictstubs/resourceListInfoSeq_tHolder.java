package com.teamcenter.soaictstubs;

/**
 * Stand-in for resourceListInfoSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class resourceListInfoSeq_tHolder
{
    public resourceListInfo_s[] value;

    public resourceListInfoSeq_tHolder()
    {
    }

    public resourceListInfoSeq_tHolder(resourceListInfo_s[] initial)
    {
        value = initial;
    }
}
