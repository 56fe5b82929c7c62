package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingNSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class pftMappingNSeq_tHolder
{
    public Object value;

    public pftMappingNSeq_tHolder()
    {
    }

    public pftMappingNSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
