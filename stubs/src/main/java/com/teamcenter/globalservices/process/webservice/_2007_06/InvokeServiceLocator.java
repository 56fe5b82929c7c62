package com.teamcenter.globalservices.process.webservice._2007_06;

import java.net.URL;

/**
 * Stand-in for InvokeServiceLocator of the server's client library, outside code.
 */
public class InvokeServiceLocator
{
    protected Object maintainSession;

    public Object getinvoke(URL uRL) throws javax.xml.rpc.ServiceException
    {
        return null;
    }

    public void setMaintainSession(Object object)
    {
        this.maintainSession = object;
    }
}
