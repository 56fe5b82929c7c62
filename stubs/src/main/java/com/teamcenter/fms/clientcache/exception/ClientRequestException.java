package com.teamcenter.fms.clientcache.exception;

/**
 * Stand-in for ClientRequestException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class ClientRequestException extends Exception
{
    public ClientRequestException(int int0, String string)
    {
    }

    public ClientRequestException()
    {
    }

    public ClientRequestException(String string)
    {
        super(string);
    }
}
