package com.teamcenter.ss;

/**
 * Stand-in for SSOAppToken of the server's client library, outside code.
 */
public class SSOAppToken
{
    public String getAppUserId()
    {
        return null;
    }

    public String getSSOSessionKey()
    {
        return null;
    }
}
