package com.teamcenter.globalservices.webservice._2006_12;

/**
 * Stand-in for TcGSServiceSoapBindingStub of the server's client library, outside code.
 */
public class TcGSServiceSoapBindingStub
{
    public Object _getCall()
    {
        return null;
    }

    public Object login(LoginRequest loginRequest)
    {
        return null;
    }

    public void setMaintainSession(boolean boolean0)
    {
    }
}
