package com.teamcenter.ss;

/**
 * Stand-in for SSOAppToken of the server's client library, outside code.
 */
public class SSOAppToken
{
    protected String appUserId;
    protected String sSOSessionKey;

    public String getAppUserId()
    {
        return appUserId;
    }

    public String getSSOSessionKey()
    {
        return sSOSessionKey;
    }
}
