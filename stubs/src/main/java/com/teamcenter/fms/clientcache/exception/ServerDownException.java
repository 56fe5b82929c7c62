package com.teamcenter.fms.clientcache.exception;

/**
 * Stand-in for ServerDownException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class ServerDownException extends Exception
{
    public ServerDownException(int int0, String string)
    {
    }

    public ServerDownException()
    {
    }

    public ServerDownException(String string)
    {
        super(string);
    }
}
