package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTServer of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTServer extends ICCT
{
    public ICCTServer(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTServer(Connection connection)
    {
        super(connection, "Server", null);
    }

    public void getServerEncodingName(StringHolder stringHolder) throws ICCTException
    {
        invoke("getServerEncodingName", new Object[] { stringHolder });
    }

    public String getServerID() throws ICCTException
    {
        return (String) invoke("getServerID", new Object[] {});
    }

    public void getServerPlatformName(StringHolder stringHolder) throws ICCTException
    {
        invoke("getServerPlatformName", new Object[] { stringHolder });
    }
}
