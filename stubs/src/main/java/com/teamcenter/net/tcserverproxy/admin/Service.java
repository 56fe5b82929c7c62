package com.teamcenter.net.tcserverproxy.admin;

/**
 * Stand-in for Service of the server's client library, outside code.
 */
public class Service
{
    public String getProperty(String string)
    {
        return null;
    }
}
