package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTExternalAttribute of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTExternalAttribute extends ICCT
{
    public ICCTExternalAttribute(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, int int3, int int4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, int3, int4, stringHolder, stringHolder6 });
    }

    public void find(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }
}
