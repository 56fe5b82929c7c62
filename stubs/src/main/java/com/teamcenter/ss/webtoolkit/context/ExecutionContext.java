package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.servlet.RequestReader;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for ExecutionContext of the server's client library, outside code.
 */
public class ExecutionContext
{
    public void addError(Throwable throwable)
    {
    }

    public Object getAttrValue(String string)
    {
        return null;
    }

    public Object getGlobalContext()
    {
        return null;
    }

    public Object getLocale()
    {
        return null;
    }

    public Object getUserContext()
    {
        return null;
    }

    public boolean hasErrors()
    {
        return false;
    }

    public void setAttrValue(String string, RequestReader requestReader)
    {
    }

    public void setAttrValue(String string, Object object)
    {
    }

    public void setAttrValue(String string, String string1)
    {
    }

    public void setAttrValue(String string, HttpServletResponse httpServletResponse)
    {
    }
}
