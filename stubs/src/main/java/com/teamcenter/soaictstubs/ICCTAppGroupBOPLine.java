package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppGroupBOPLine of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppGroupBOPLine extends ICCTBOMLine
{
    public ICCTAppGroupBOPLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void insertChild(String string, String string1) throws ICCTException
    {
        invoke("insertChild", new Object[] { string, string1 });
    }
}
