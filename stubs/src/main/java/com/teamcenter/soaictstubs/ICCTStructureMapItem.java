package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTStructureMapItem of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTStructureMapItem extends ICCTItem
{
    public ICCTStructureMapItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createStructureMapItem(String string, String string1, String string2, String string3, String string4, String string5, String string6, String[] strings, propertyData_u[] propertyDatas, String string9, String[] strings10, propertyData_u[] propertyDatas11, StringHolder stringHolder, StringHolder stringHolder13, StringHolder stringHolder14, StringHolder stringHolder15) throws ICCTException
    {
        invoke("createStructureMapItem", new Object[] { string, string1, string2, string3, string4, string5, string6, strings, propertyDatas, string9, strings10, propertyDatas11, stringHolder, stringHolder13, stringHolder14, stringHolder15 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }
}
