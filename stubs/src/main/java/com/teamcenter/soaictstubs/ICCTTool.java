package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTool of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTTool extends ICCT
{
    public ICCTTool(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addInputFormat(String string, String string1) throws ICCTException
    {
        invoke("addInputFormat", new Object[] { string, string1 });
    }

    public void addOutputFormat(String string, String string1) throws ICCTException
    {
        invoke("addOutputFormat", new Object[] { string, string1 });
    }

    public void create(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void setClassification(String string, String string1) throws ICCTException
    {
        invoke("setClassification", new Object[] { string, string1 });
    }

    public void setDescription(String string, String string1) throws ICCTException
    {
        invoke("setDescription", new Object[] { string, string1 });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }

    public void setReleaseDate(String string, String string1) throws ICCTException
    {
        invoke("setReleaseDate", new Object[] { string, string1 });
    }

    public void setRevision(String string, String string1) throws ICCTException
    {
        invoke("setRevision", new Object[] { string, string1 });
    }

    public void setSymbol(String string, String string1) throws ICCTException
    {
        invoke("setSymbol", new Object[] { string, string1 });
    }

    public void setVendorName(String string, String string1) throws ICCTException
    {
        invoke("setVendorName", new Object[] { string, string1 });
    }
}
