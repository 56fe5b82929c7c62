package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAELoadItemRevision of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAELoadItemRevision extends ICCTItemRevision
{
    public ICCTCAELoadItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, String string4, String string5, String[] strings, String[] strings7, String string8, StringHolder stringHolder, StringHolder stringHolder10) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, string5, strings, strings7, string8, stringHolder, stringHolder10 });
    }

    public void setVaultData(String string, String string1, String string2, String[] strings, String[] strings4, String string5) throws ICCTException
    {
        invoke("setVaultData", new Object[] { string, string1, string2, strings, strings4, string5 });
    }
}
