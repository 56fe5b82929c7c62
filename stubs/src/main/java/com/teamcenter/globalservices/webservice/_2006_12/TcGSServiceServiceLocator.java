package com.teamcenter.globalservices.webservice._2006_12;

import java.net.URL;

/**
 * Stand-in for TcGSServiceServiceLocator of the server's client library, outside code.
 */
public class TcGSServiceServiceLocator
{
    public Object getBOSService(URL uRL)
    {
        return null;
    }

    public Object getMaintainSession()
    {
        return null;
    }

    public void setMaintainSession(boolean boolean0)
    {
    }
}
