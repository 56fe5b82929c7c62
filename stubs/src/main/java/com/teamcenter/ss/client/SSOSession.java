package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;

/**
 * Stand-in for SSOSession of the single sign-on client library, outside code: the signed-on user of
 * one sign-on server. The key it hands out is the secret the user signed on with, which the
 * stand-in server checks as it checks a password.
 */
public class SSOSession
{
    private final String loginUrl;
    private final String userId;
    private final String sessionKey;

    SSOSession(String loginUrl, String userId, String sessionKey)
    {
        this.loginUrl = loginUrl;
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public String getLoginUrl()
    {
        return loginUrl;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * A token for the application; an application id is required.
     */
    public SSOAppToken generateSSOAppToken(String appId) throws SSOException
    {
        if (appId == null || appId.length() == 0)
            throw new SSOConfigurationException("No application id is given for the sign-on token.");
        return new SSOAppToken(appId, userId, sessionKey);
    }
}
