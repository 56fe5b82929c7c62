package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEOP of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTMEOP extends ICCTItem
{
    public ICCTMEOP(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createMEOP(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("createMEOP", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6 });
    }
}
