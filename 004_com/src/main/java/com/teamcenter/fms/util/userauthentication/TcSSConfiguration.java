package com.teamcenter.fms.util.userauthentication;

public class TcSSConfiguration
{
    protected Object appId;
    protected Object identityServiceUrl;
    protected Object loginServiceUrlStr;

    public TcSSConfiguration(String string, String string1, String string2)
    {
    }

    public TcSSConfiguration(String string, String string1, Object object)
    {
    }

    public TcSSConfiguration(Object object)
    {
    }

    public Object getAppId()
    {
        return appId;
    }

    public Object getIdentityServiceUrl()
    {
        return identityServiceUrl;
    }

    public Object getLoginServiceUrlStr()
    {
        return loginServiceUrlStr;
    }
}
