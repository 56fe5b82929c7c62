package com.teamcenter.ss.webtoolkit.login;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

/**
 * Stand-in for LoginManagerService of the server's client library, outside code.
 */
public class LoginManagerService
{
    public String getLoginFormResource(ExecutionContext executionContext)
    {
        return null;
    }

    public boolean isLoggedOn(ExecutionContext executionContext)
    {
        return false;
    }

    public boolean login(ExecutionContext executionContext)
    {
        return false;
    }
}
