package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class pftMappingValue_u
{
    private pftMapping_t pftMapping_value;
    private String branch;

    public pftMappingValue_u()
    {
    }

    public void pftMapping_value(pftMapping_t pftMapping)
    {
        this.pftMapping_value = pftMapping;
        branch = "pftMapping_value";
    }
}
