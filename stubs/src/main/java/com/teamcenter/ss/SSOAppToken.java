package com.teamcenter.ss;

/**
 * Stand-in for SSOAppToken of the single sign-on client library, outside code: what a sign-on
 * session hands an application to log in with, the application's user id and the session key the
 * server checks.
 */
public class SSOAppToken
{
    private final String appId;
    private final String appUserId;
    private final String ssoSessionKey;

    public SSOAppToken(String appId, String appUserId, String ssoSessionKey)
    {
        this.appId = appId;
        this.appUserId = appUserId;
        this.ssoSessionKey = ssoSessionKey;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppUserId()
    {
        return appUserId;
    }

    public String getSSOSessionKey()
    {
        return ssoSessionKey;
    }
}
