package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTFolder of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTFolder extends ICCT
{
    public ICCTFolder(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void moveBottom(String string, String[] strings) throws ICCTException
    {
        invoke("moveBottom", new Object[] { string, strings });
    }

    public void moveDown(String string, String[] strings) throws ICCTException
    {
        invoke("moveDown", new Object[] { string, strings });
    }

    public void moveTop(String string, String[] strings) throws ICCTException
    {
        invoke("moveTop", new Object[] { string, strings });
    }

    public void moveUp(String string, String[] strings) throws ICCTException
    {
        invoke("moveUp", new Object[] { string, strings });
    }

    public void saveAs(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, stringHolder });
    }
}
