package com.teamcenter.applauncher.util;

/**
 * Stand-in for RequestHandler of the application launcher library, outside code: the client's
 * handler of the callback requests that a launched application sends back.
 */
public interface RequestHandler
{
    public void handleRequest(String callbackRequestXML, CallbackHandlerResponse response);
}
