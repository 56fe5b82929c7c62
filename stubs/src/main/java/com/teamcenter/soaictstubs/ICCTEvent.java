package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTEvent of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTEvent extends ICCT
{
    public ICCTEvent(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askDesc(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askDesc", new Object[] { string, stringHolder });
    }

    public void askId(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askId", new Object[] { string, stringHolder });
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void setDesc(String string, String string1) throws ICCTException
    {
        invoke("setDesc", new Object[] { string, string1 });
    }

    public void setId(String string, String string1) throws ICCTException
    {
        invoke("setId", new Object[] { string, string1 });
    }
}
