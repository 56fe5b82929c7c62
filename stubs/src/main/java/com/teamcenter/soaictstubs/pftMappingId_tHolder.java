package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingId_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class pftMappingId_tHolder
{
    public pftMappingId_t value;

    public pftMappingId_tHolder()
    {
    }

    public pftMappingId_tHolder(pftMappingId_t initial)
    {
        value = initial;
    }
}
