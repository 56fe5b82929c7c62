package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPropertyService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTPropertyService extends ICCT
{
    public ICCTPropertyService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTPropertyService(Connection connection)
    {
        super(connection, "PropertyService", null);
    }

    public void getAllCompoundPropertyDefs(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getAllCompoundPropertyDefs", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }
}
