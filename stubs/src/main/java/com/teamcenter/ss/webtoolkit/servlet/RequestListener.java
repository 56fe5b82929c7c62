package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

/**
 * Stand-in for RequestListener of the sign-on web toolkit, outside code: told when a request
 * arrives and when it is done.
 */
public interface RequestListener
{
    void requestReceived(ExecutionContext context);

    void requestCompleted(ExecutionContext context);
}
