package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMappedProperty of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTMappedProperty extends ICCT
{
    public ICCTMappedProperty(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void find(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }
}
