package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTVariantOptionRevision of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTVariantOptionRevision extends ICCT
{
    public ICCTVariantOptionRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void listValues(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listValues", new Object[] { string, string1, stringSeqValueHolder });
    }
}
