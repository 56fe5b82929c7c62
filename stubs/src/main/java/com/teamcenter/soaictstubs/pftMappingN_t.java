package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingN_t of the server's client library, outside code.
 */
public class pftMappingN_t
{
    public pftMappingId_t pftId;
    public pftMapping_t pftMapping;
}
