package com.teamcenter.fms.clientcache.exception;

/**
 * Stand-in for ServerDownException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class ServerDownException extends Exception
{
    /**
     * @param errorCode the code of the failure (not kept: callers read the message)
     * @param message the text of the failure
     */
    public ServerDownException(int errorCode, String message)
    {
        super(message);
    }

    public ServerDownException()
    {
    }

    public ServerDownException(String string)
    {
        super(string);
    }
}
