package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTNameField of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTNameField extends ICCT
{
    public ICCTNameField(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAttachedRule(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, IntHolder intHolder) throws ICCTException
    {
        invoke("askAttachedRule", new Object[] { string, string1, stringHolder, stringHolder3, intHolder });
    }

    public void attachProperty(String string, String string1, String string2, int int3) throws ICCTException
    {
        invoke("attachProperty", new Object[] { string, string1, string2, int3 });
    }

    public void detachProperty(String string, String string1, String string2) throws ICCTException
    {
        invoke("detachProperty", new Object[] { string, string1, string2 });
    }

    public void modifyCase(String string, String string1, int int2) throws ICCTException
    {
        invoke("modifyCase", new Object[] { string, string1, int2 });
    }
}
