package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPSConnection of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTPSConnection extends ICCTItem
{
    public ICCTPSConnection(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createPSConnection(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createPSConnection", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }
}
