package com.teamcenter.ss;

/**
 * Stand-in for SSOLoginFailureException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class SSOLoginFailureException extends Exception
{
    public SSOLoginFailureException()
    {
    }

    public SSOLoginFailureException(String string)
    {
        super(string);
    }
}
