package com.teamcenter.fms.dss.model;

/**
 * Stand-in for CreateUserAccessKeyInput of the server's client library, outside code.
 */
public class CreateUserAccessKeyInput
{
    protected Object accountId;
    protected String userId;

    public Object getAccountId()
    {
        return accountId;
    }

    public String getUserId()
    {
        return userId;
    }
}
