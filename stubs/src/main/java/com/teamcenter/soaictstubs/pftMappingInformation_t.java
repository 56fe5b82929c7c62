package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMappingInformation_t of the server's client library, outside code.
 */
public class pftMappingInformation_t
{
    public boolean isDefault;
    public String itemOrRevIdName;
    public String[] notes;
    public String typeName;
}
