package com.teamcenter.applauncher.util;

/**
 * Stand-in for CallbackHandlerResponse of the server's client library, outside code.
 */
public class CallbackHandlerResponse
{
    public String errorCode;
    public Object errorMessage;
    public boolean requestHandled;
    public boolean requestSucceeded;
    public String responseMessage;
}
