package com.teamcenter.soaictstubs;

/**
 * Stand-in for deepcopyruleInfo_s of the server's client library, outside code.
 */
public class deepcopyruleInfo_s
{
    public String attachType;
    public boolean isReq;
    public String relType;
}
