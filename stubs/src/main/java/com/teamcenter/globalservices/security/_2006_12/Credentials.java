package com.teamcenter.globalservices.security._2006_12;

/**
 * Stand-in for Credentials of the server's client library, outside code.
 */
public class Credentials
{
    public void setAdmin(boolean boolean0)
    {
    }

    public void setPassword(String string)
    {
    }

    public void setSSOSessionKey(String string)
    {
    }

    public void setSSOUserID(String string)
    {
    }

    public void setUserName(String string)
    {
    }
}
