package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEBCItem of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEBCItem extends ICCTItem
{
    public ICCTCAEBCItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEBCItem(String string, String string1, String string2, String string3, String string4, Object object, String string6, String string7, String[] strings, String[] strings9, String string10, Object object11, String[] strings12, propertyData_u[] propertyDatas, Object object14, String[] strings15, propertyData_u[] propertyDatas16, StringHolder stringHolder, StringHolder stringHolder18) throws ICCTException
    {
        invoke("createCAEBCItem", new Object[] { string, string1, string2, string3, string4, object, string6, string7, strings, strings9, string10, object11, strings12, propertyDatas, object14, strings15, propertyDatas16, stringHolder, stringHolder18 });
    }
}
