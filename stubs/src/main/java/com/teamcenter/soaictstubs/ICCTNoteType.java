package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTNoteType of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTNoteType extends ICCT
{
    public ICCTNoteType(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void remove(String string) throws ICCTException
    {
        invoke("remove", new Object[] { string });
    }

    public void setDesc(String string, String string1) throws ICCTException
    {
        invoke("setDesc", new Object[] { string, string1 });
    }

    public void setInfo(String string, String string1, String string2) throws ICCTException
    {
        invoke("setInfo", new Object[] { string, string1, string2 });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }
}
