package com.teamcenter.ss;

/**
 * Stand-in for SSOAuthorizationException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class SSOAuthorizationException extends Exception
{
    public SSOAuthorizationException()
    {
    }

    public SSOAuthorizationException(String string)
    {
        super(string);
    }
}
