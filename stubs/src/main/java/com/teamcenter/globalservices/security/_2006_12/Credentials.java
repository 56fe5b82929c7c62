package com.teamcenter.globalservices.security._2006_12;

/**
 * Stand-in for Credentials of the server's client library, outside code.
 */
public class Credentials
{
    protected boolean admin;
    protected String password;
    protected String sSOSessionKey;
    protected String sSOUserID;
    protected String userName;

    public void setAdmin(boolean boolean0)
    {
        this.admin = boolean0;
    }

    public void setPassword(String string)
    {
        this.password = string;
    }

    public void setSSOSessionKey(String string)
    {
        this.sSOSessionKey = string;
    }

    public void setSSOUserID(String string)
    {
        this.sSOUserID = string;
    }

    public void setUserName(String string)
    {
        this.userName = string;
    }
}
