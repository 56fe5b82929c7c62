package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTcRelation of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTTcRelation extends ICCT
{
    public ICCTTcRelation(Connection connection, String typeName, String uid)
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
