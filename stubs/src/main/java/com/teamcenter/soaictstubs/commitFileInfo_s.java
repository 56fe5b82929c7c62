package com.teamcenter.soaictstubs;

/**
 * Stand-in for commitFileInfo_s of the server's client library, outside code.
 */
public class commitFileInfo_s
{
    public Object fileName;
    public Object ticket_info;
}
