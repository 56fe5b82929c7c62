package com.teamcenter.soaictstubs;

/**
 * Stand-in for iccsGraphicsInformationNode_t of the server's client library, outside code.
 */
public class iccsGraphicsInformationNode_t
{
    public String classId;
    public String classType;
    public String[] notes;
    public pftMappingInformation_t[] pftMappingInformations;
}
