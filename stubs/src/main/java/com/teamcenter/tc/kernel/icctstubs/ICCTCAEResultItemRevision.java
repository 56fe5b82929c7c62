package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTItemRevision;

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

    public void setAttributes(byte[] bytes, stringValue_u stringValue, stringValue_u stringValue2) throws ICCTException
    {
        invoke("setAttributes", new Object[] { bytes, stringValue, stringValue2 });
    }
}
