package com.teamcenter.soaictstubs;

/**
 * Stand-in for errorInfo_s of the server's client library, outside code.
 */
public class errorInfo_s
{
    public int[] errorCodes;
    public int[] errorSeverities;
    public String[] errorStrings;
    public String objUid;
}
