package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;

/**
 * Stand-in for ICCTSession of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTSession extends com.teamcenter.soaictstubs.ICCT
{
    public ICCTSession(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTSession(Connection connection)
    {
        super(connection, "Session", null);
    }

    public void getFactory(String string, ObjectReferenceHolder objectReferenceHolder) throws ICCTException
    {
        invoke("getFactory", new Object[] { string, objectReferenceHolder });
    }
}
