package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for RequestProcessor of the sign-on web toolkit, outside code: handles the requests of
 * a web application and tells its listeners about them.
 */
public interface RequestProcessor
{
    void setServletContext(ServletContext application);

    void addRequestListener(RequestListener listener);

    void removeRequestListener(RequestListener listener);

    void processRequest(ExecutionContext context, RequestReader requestReader, HttpServletResponse response);
}
