package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for TcCorbaServiceGateway of the server's client library, outside code.
 */
public class TcCorbaServiceGateway
{
    public String getEnvironmentVariable(String string)
    {
        return null;
    }

    public String getPDIServerIOR()
    {
        return null;
    }

    public String getTcServerIOR()
    {
        return null;
    }
}
