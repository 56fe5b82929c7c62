package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingNSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class pftMappingNSeq_tHolder
{
    public pftMappingN_t[] value;

    public pftMappingNSeq_tHolder()
    {
    }

    public pftMappingNSeq_tHolder(pftMappingN_t[] initial)
    {
        value = initial;
    }
}
