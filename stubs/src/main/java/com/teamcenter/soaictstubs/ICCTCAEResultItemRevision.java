package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEResultItemRevision of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEResultItemRevision extends ICCTItemRevision
{
    public ICCTCAEResultItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void setAttributes(String string, String string1, String string2) throws ICCTException
    {
        invoke("setAttributes", new Object[] { string, string1, string2 });
    }
}
