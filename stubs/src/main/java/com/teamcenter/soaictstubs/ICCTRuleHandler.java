package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRuleHandler of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRuleHandler extends ICCT
{
    public ICCTRuleHandler(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, int int1, String string2, String[] strings, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, string2, strings, stringHolder, stringHolder5 });
    }

    public void removeRuleHandler(String string) throws ICCTException
    {
        invoke("removeRuleHandler", new Object[] { string });
    }
}
