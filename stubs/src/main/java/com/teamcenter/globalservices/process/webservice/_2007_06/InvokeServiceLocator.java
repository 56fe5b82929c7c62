package com.teamcenter.globalservices.process.webservice._2007_06;

import java.net.URL;

/**
 * Stand-in for InvokeServiceLocator of the server's client library, outside code: gives the
 * binding stub of the Global Services process service at a URL (a plain stand-in, see
 * InvokeBindingStub).
 */
public class InvokeServiceLocator
{
    protected Object maintainSession;

    public Object getinvoke(URL uRL) throws javax.xml.rpc.ServiceException
    {
        if (uRL == null)
            throw new javax.xml.rpc.ServiceException("No Global Services URL given");
        InvokeBindingStub stub = new InvokeBindingStub(uRL);
        stub.setMaintainSession(Boolean.TRUE.equals(maintainSession));
        return stub;
    }

    public void setMaintainSession(Object object)
    {
        this.maintainSession = object;
    }
}
