package com.teamcenter.fms.clientcache.exception;

/**
 * Stand-in for ClientRequestException of the server's client library, outside code: the failure
 * that the server reports.
 */
public class ClientRequestException extends Exception
{
    /**
     * @param errorCode the code of the failure (not kept: callers read the message)
     * @param message the text of the failure
     */
    public ClientRequestException(int errorCode, String message)
    {
        super(message);
    }

    public ClientRequestException()
    {
    }

    public ClientRequestException(String string)
    {
        super(string);
    }
}
