package com.teamcenter.ss.webtoolkit.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for RequestReader of the server's client library, outside code.
 */
public class RequestReader
{
    public HttpServletRequest getRequest()
    {
        return null;
    }
}
