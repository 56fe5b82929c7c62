package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEWorkarea of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTMEWorkarea extends ICCTItem
{
    public ICCTMEWorkarea(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createMEWorkarea(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("createMEWorkarea", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6 });
    }
}
