package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingN_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class pftMappingN_tHolder
{
    public pftMappingN_t value;

    public pftMappingN_tHolder()
    {
    }

    public pftMappingN_tHolder(pftMappingN_t initial)
    {
        value = initial;
    }
}
