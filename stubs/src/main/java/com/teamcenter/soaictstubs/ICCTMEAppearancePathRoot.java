package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEAppearancePathRoot of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTMEAppearancePathRoot extends ICCT
{
    public ICCTMEAppearancePathRoot(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void findOrCreatePathRoot(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findOrCreatePathRoot", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findOrCreatePathRootFromEndItem(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("findOrCreatePathRootFromEndItem", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getMEAppearancePathRoot(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getMEAppearancePathRoot", new Object[] { string, string1, stringHolder, stringHolder3 });
    }
}
