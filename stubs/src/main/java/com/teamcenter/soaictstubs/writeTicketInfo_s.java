package com.teamcenter.soaictstubs;

/**
 * Stand-in for writeTicketInfo_s of the server's client library, outside code.
 */
public class writeTicketInfo_s
{
    public Object baseName;
    public Object extension;
    public Object fileName;
    public Object fileType;
    public Object referenceTypeName;
}
