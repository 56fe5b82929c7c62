package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateUserAccessKeyInput of the server's client library, outside code.
 */
public class CreateUserAccessKeyInput
{
    public Object getAccountId()
    {
        return null;
    }

    public String getUserId()
    {
        return null;
    }
}
