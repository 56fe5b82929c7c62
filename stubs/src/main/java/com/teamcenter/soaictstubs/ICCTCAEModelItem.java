package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEModelItem of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEModelItem extends ICCTItem
{
    public ICCTCAEModelItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEModelItem(String string, String string1, String string2, String string3, String string4, String string5, String[] strings, propertyData_u[] propertyDatas, String string8, String[] strings9, propertyData_u[] propertyDatas10, StringHolder stringHolder, StringHolder stringHolder12, StringHolder stringHolder13, StringHolder stringHolder14) throws ICCTException
    {
        invoke("createCAEModelItem", new Object[] { string, string1, string2, string3, string4, string5, strings, propertyDatas, string8, strings9, propertyDatas10, stringHolder, stringHolder12, stringHolder13, stringHolder14 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }
}
