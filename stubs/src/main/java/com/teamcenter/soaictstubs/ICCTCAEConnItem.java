package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEConnItem of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEConnItem extends ICCTItem
{
    public ICCTCAEConnItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEConnItem(String string, String string1, String string2, String string3, String string4, Object object, Object object6, String[] strings, propertyData_u[] propertyDatas, Object object9, String[] strings10, propertyData_u[] propertyDatas11, StringHolder stringHolder, StringHolder stringHolder13) throws ICCTException
    {
        invoke("createCAEConnItem", new Object[] { string, string1, string2, string3, string4, object, object6, strings, propertyDatas, object9, strings10, propertyDatas11, stringHolder, stringHolder13 });
    }
}
