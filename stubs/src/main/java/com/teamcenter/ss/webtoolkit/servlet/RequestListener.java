package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

/**
 * Stand-in for RequestListener of the server's client library, outside code.
 */
public class RequestListener
{
    public void requestCompleted(ExecutionContext executionContext)
    {
    }

    public void requestReceived(ExecutionContext executionContext)
    {
    }
}
