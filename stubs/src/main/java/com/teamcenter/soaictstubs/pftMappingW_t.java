package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingW_t of the server's client library, outside code.
 */
public class pftMappingW_t
{
    public String pftMappingUid;
    public pftMappingValue_u pftMapping;

    public pftMappingW_t(String pftMappingUid, pftMappingValue_u pftMapping)
    {
        this.pftMappingUid = pftMappingUid;
        this.pftMapping = pftMapping;
    }
}
