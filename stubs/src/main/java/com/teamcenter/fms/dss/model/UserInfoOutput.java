package com.teamcenter.fms.dss.model;

/**
 * Stand-in for UserInfoOutput of the server's client library, outside code.
 */
public class UserInfoOutput
{
    public String getObjectGuid()
    {
        return null;
    }

    public String getUserName()
    {
        return null;
    }
}
