package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTComponentRelation of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTComponentRelation extends ICCT
{
    public ICCTComponentRelation(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createType(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createType", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void removeType(String string) throws ICCTException
    {
        invoke("removeType", new Object[] { string });
    }
}
