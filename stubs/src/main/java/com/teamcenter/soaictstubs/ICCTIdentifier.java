package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIdentifier of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTIdentifier extends ICCT
{
    public ICCTIdentifier(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createAliasIdentifier(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createAliasIdentifier", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createAltIdentifier(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5, StringHolder stringHolder6, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createAltIdentifier", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5, stringHolder6, stringHolder7 });
    }

    public void createAltRevIdentifier(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createAltRevIdentifier", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getNewAltId(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewAltId", new Object[] { string, string1, stringHolder });
    }

    public void getNewAltIds(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getNewAltIds", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getNewAltRevId(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewAltRevId", new Object[] { string, stringHolder });
    }
}
