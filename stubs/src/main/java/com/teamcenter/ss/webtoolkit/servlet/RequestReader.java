package com.teamcenter.ss.webtoolkit.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for RequestReader of the server's client library, outside code.
 */
public class RequestReader
{
    protected HttpServletRequest request;

    public HttpServletRequest getRequest()
    {
        return request;
    }
}
