package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingIdValue_u of the server's client library, outside code.
 */
public class pftMappingIdValue_u
{
    public boolean is_pftMappingId_value()
    {
        return false;
    }

    public pftMappingId_t pftMappingId_value()
    {
        return null;
    }
}
