package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for TcCorbaServiceGateway of the server's client library, outside code.
 */
public class TcCorbaServiceGateway
{
    protected String pDIServerIOR;
    protected String tcServerIOR;

    public String getEnvironmentVariable(String string)
    {
        return null;
    }

    public String getPDIServerIOR()
    {
        return pDIServerIOR;
    }

    public String getTcServerIOR()
    {
        return tcServerIOR;
    }
}
