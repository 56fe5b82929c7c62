package com.teamcenter.soaictstubs;

/**
 * Stand-in for commitDatasetFileInfo_s of the server's client library, outside code.
 */
public class commitDatasetFileInfo_s
{
    public Object fileName;
    public Object referenceTypeName;
    public Object replace_allowed;
    public Object ticket_info;
}
