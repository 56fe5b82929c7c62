package com.teamcenter.fms.util.userauthentication;

/**
 * The token of a user signed on through the single sign-on service: the user id and the key of
 * the sign-on session.
 */
public class SSOToken extends AuthenticationToken
{
    protected String sessionKey;
    protected String userId;

    public SSOToken(String userId, String sessionKey)
    {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public String getUserId()
    {
        return userId;
    }
}
