package com.teamcenter.globalservices.webservice._2006_12;

import java.net.URL;

/**
 * Stand-in for TcGSServiceServiceLocator of the server's client library, outside code: gives the
 * binding stub of the Global Services login service at a URL (a plain stand-in, see
 * TcGSServiceSoapBindingStub).
 */
public class TcGSServiceServiceLocator
{
    protected boolean maintainSession;

    public Object getBOSService(URL uRL) throws javax.xml.rpc.ServiceException
    {
        if (uRL == null)
            throw new javax.xml.rpc.ServiceException("No Global Services URL given");
        TcGSServiceSoapBindingStub stub = new TcGSServiceSoapBindingStub(uRL);
        stub.setMaintainSession(maintainSession);
        return stub;
    }

    public Object getMaintainSession()
    {
        return Boolean.valueOf(maintainSession);
    }

    public void setMaintainSession(boolean boolean0)
    {
        this.maintainSession = boolean0;
    }
}
