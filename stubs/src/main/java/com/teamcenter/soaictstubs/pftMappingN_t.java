package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingN_t of the server's client library, outside code.
 */
public class pftMappingN_t
{
    public Object pftId;
    public Object pftMapping;
}
