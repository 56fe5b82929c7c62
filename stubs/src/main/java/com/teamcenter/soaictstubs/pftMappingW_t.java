package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingW_t of the server's client library, outside code.
 */
public class pftMappingW_t
{
    public pftMappingW_t(String string, pftMappingValue_u pftMappingValue)
    {
    }
}
