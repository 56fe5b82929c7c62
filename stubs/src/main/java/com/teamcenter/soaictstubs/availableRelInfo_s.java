package com.teamcenter.soaictstubs;

/**
 * Stand-in for availableRelInfo_s of the server's client library, outside code.
 */
public class availableRelInfo_s
{
    public String displayName;
    public String realName;
}
