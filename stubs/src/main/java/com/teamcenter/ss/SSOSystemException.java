package com.teamcenter.ss;

/**
 * Stand-in for SSOSystemException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class SSOSystemException extends Exception
{
    public SSOSystemException()
    {
    }

    public SSOSystemException(String string)
    {
        super(string);
    }
}
