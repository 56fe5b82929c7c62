package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingIdValue_u of the server's client library, outside code: one of its
 * branches holds the value, set and read by the operation and its caller.
 */
public class pftMappingIdValue_u
{
    private pftMappingId_t pftMappingId_value;
    private String branch;

    public pftMappingIdValue_u()
    {
    }

    public boolean is_pftMappingId_value()
    {
        return "pftMappingId_value".equals(branch);
    }

    public pftMappingId_t pftMappingId_value()
    {
        return pftMappingId_value;
    }
}
