package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearanceGroup of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppearanceGroup extends ICCT
{
    public ICCTAppearanceGroup(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addAppGroup(String string, String string1) throws ICCTException
    {
        invoke("addAppGroup", new Object[] { string, string1 });
    }

    public void addAppearance(String string, String string1) throws ICCTException
    {
        invoke("addAppearance", new Object[] { string, string1 });
    }

    public void createAppGroupForSearchCriteria(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("createAppGroupForSearchCriteria", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6 });
    }

    public void createAppearanceGroup(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createAppearanceGroup", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void getSearchCriteria(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getSearchCriteria", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void removeAppGroup(String string, String string1) throws ICCTException
    {
        invoke("removeAppGroup", new Object[] { string, string1 });
    }

    public void removeAppearance(String string, String string1) throws ICCTException
    {
        invoke("removeAppearance", new Object[] { string, string1 });
    }

    public void setSearchCriteria(String string, String string1) throws ICCTException
    {
        invoke("setSearchCriteria", new Object[] { string, string1 });
    }
}
