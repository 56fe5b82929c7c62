package com.teamcenter.fms.util.userauthentication;

public class SSOToken extends AuthenticationToken
{
    protected Object sessionKey;
    protected Object userId;

    public SSOToken(String string, String string1)
    {
    }

    public Object getSessionKey()
    {
        return sessionKey;
    }

    public Object getUserId()
    {
        return userId;
    }
}
