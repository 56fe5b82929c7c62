package com.teamcenter.ss.webtoolkit.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for RequestReader of the sign-on web toolkit, outside code: gives access to the request
 * being processed.
 */
public class RequestReader
{
    private final HttpServletRequest request;

    public RequestReader(HttpServletRequest request)
    {
        this.request = request;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }
}
