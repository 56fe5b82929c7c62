package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTChangeType of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTChangeType extends ICCT
{
    public ICCTChangeType(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addFormType(String string, String string1) throws ICCTException
    {
        invoke("addFormType", new Object[] { string, string1 });
    }

    public void addProcess(String string, String string1) throws ICCTException
    {
        invoke("addProcess", new Object[] { string, string1 });
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void removeFormTypes(String string, String[] strings) throws ICCTException
    {
        invoke("removeFormTypes", new Object[] { string, strings });
    }

    public void removeProcesses(String string, String[] strings) throws ICCTException
    {
        invoke("removeProcesses", new Object[] { string, strings });
    }

    public void setFormTypes(String string, String[] strings) throws ICCTException
    {
        invoke("setFormTypes", new Object[] { string, strings });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }

    public void setProcesses(String string, String[] strings) throws ICCTException
    {
        invoke("setProcesses", new Object[] { string, strings });
    }
}
