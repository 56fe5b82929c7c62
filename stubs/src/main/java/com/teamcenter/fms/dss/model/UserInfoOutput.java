package com.teamcenter.fms.dss.model;

/**
 * Stand-in for UserInfoOutput of the server's client library, outside code.
 */
public class UserInfoOutput
{
    protected String objectGuid;
    protected String userName;

    public String getObjectGuid()
    {
        return objectGuid;
    }

    public String getUserName()
    {
        return userName;
    }
}
