package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingValue_u of the server's client library, outside code.
 */
public class pftMappingValue_u
{
    public void pftMapping_value(pftMapping_t pftMapping)
    {
    }
}
