package com.teamcenter.ss.client;

/**
 * Stand-in for SSOLoginCancelledException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class SSOLoginCancelledException extends Exception
{
    public SSOLoginCancelledException()
    {
    }

    public SSOLoginCancelledException(String string)
    {
        super(string);
    }
}
