package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEModelItemRevision of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEModelItemRevision extends ICCTItemRevision
{
    public ICCTCAEModelItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void setAttributes(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("setAttributes", new Object[] { string, string1, strings });
    }
}
