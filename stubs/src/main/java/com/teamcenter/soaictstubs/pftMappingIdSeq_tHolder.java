package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingIdSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class pftMappingIdSeq_tHolder
{
    public pftMappingId_t[] value;

    public pftMappingIdSeq_tHolder()
    {
    }

    public pftMappingIdSeq_tHolder(pftMappingId_t[] initial)
    {
        value = initial;
    }
}
