package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteria of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteria extends ICCT
{
    public ICCTSearchCriteria(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createSearchCriteria(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createSearchCriteria", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getType", new Object[] { string, stringHolder });
    }
}
