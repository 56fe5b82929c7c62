package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEItem of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTCAEItem extends ICCTItem
{
    public ICCTCAEItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }
}
