package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEAppearanceGroupLine of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTMEAppearanceGroupLine extends ICCT
{
    public ICCTMEAppearanceGroupLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void add(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("add", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void remove(String string, String string1) throws ICCTException
    {
        invoke("remove", new Object[] { string, string1 });
    }
}
