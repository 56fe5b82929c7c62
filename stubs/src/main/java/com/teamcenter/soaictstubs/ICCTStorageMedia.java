package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTStorageMedia of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTStorageMedia extends ICCT
{
    public ICCTStorageMedia(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void setDescription(String string, String string1) throws ICCTException
    {
        invoke("setDescription", new Object[] { string, string1 });
    }

    public void setLogicalDevice(String string, String string1) throws ICCTException
    {
        invoke("setLogicalDevice", new Object[] { string, string1 });
    }

    public void setMediaType(String string, String string1) throws ICCTException
    {
        invoke("setMediaType", new Object[] { string, string1 });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }
}
