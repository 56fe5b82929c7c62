package com.teamcenter.ss;

/**
 * Stand-in for SSOException of the server's client library, outside code: the failure that the
 * server reports.
 */
public class SSOException extends Exception
{
    public SSOException()
    {
    }

    public SSOException(String string)
    {
        super(string);
    }
}
