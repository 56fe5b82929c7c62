package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingId_t of the server's client library, outside code.
 */
public class pftMappingId_t
{
    public String itemOrRevUid;
    public String name;
}
