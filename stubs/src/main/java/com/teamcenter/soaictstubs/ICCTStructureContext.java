package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTStructureContext of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTStructureContext extends ICCT
{
    public ICCTStructureContext(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askIsComposition(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askIsComposition", new Object[] { string, booleanHolder });
    }

    public void askIsSingleEndItem(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askIsSingleEndItem", new Object[] { string, booleanHolder });
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void deleteScType(String string) throws ICCTException
    {
        invoke("deleteScType", new Object[] { string });
    }

    public void saveAs(String string, String string1, String string2, StringHolder stringHolder) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, string2, stringHolder });
    }

    public void setIsComposition(String string, boolean boolean1) throws ICCTException
    {
        invoke("setIsComposition", new Object[] { string, boolean1 });
    }

    public void setIsSingleEndItem(String string, boolean boolean1) throws ICCTException
    {
        invoke("setIsSingleEndItem", new Object[] { string, boolean1 });
    }
}
