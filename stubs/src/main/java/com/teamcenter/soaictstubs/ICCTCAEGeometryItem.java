package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEGeometryItem of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEGeometryItem extends ICCTItem
{
    public ICCTCAEGeometryItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEGeometryItem(String string, String string1, String string2, String string3, String string4, Object object, String[] strings, propertyData_u[] propertyDatas, Object object8, String[] strings9, propertyData_u[] propertyDatas10, StringHolder stringHolder, StringHolder stringHolder12, StringHolder stringHolder13, StringHolder stringHolder14) throws ICCTException
    {
        invoke("createCAEGeometryItem", new Object[] { string, string1, string2, string3, string4, object, strings, propertyDatas, object8, strings9, propertyDatas10, stringHolder, stringHolder12, stringHolder13, stringHolder14 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }
}
