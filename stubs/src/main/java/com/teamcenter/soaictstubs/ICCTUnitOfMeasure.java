package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTUnitOfMeasure of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTUnitOfMeasure extends ICCT
{
    public ICCTUnitOfMeasure(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }

    public void setSymbol(String string, String string1) throws ICCTException
    {
        invoke("setSymbol", new Object[] { string, string1 });
    }

    public void setUOMInfo(String string, String string1, String string2) throws ICCTException
    {
        invoke("setUOMInfo", new Object[] { string, string1, string2 });
    }
}
