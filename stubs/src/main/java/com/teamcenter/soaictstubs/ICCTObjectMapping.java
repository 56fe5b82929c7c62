package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTObjectMapping of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTObjectMapping extends ICCT
{
    public ICCTObjectMapping(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(MappingInfo mappingInfo, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { mappingInfo, stringHolder, stringHolder2 });
    }

    public void getQueryStmt(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getQueryStmt", new Object[] { string, stringHolder });
    }

    public void relateToFormType(String string, String string1) throws ICCTException
    {
        invoke("relateToFormType", new Object[] { string, string1 });
    }

    public void setKeysInfo(String string, String string1, String[] strings, String[] strings3) throws ICCTException
    {
        invoke("setKeysInfo", new Object[] { string, string1, strings, strings3 });
    }
}
