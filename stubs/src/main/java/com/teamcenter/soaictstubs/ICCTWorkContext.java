package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTWorkContext of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTWorkContext extends ICCT
{
    public ICCTWorkContext(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, Object object, Object object3, Object object4, Object object5, boolean boolean6, boolean boolean7, StringHolder stringHolder, StringHolder stringHolder9) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, object, object3, object4, object5, boolean6, boolean7, stringHolder, stringHolder9 });
    }
}
