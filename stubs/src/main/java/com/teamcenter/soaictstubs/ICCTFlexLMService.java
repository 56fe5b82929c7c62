package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTFlexLMService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTFlexLMService extends ICCT
{
    public ICCTFlexLMService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTFlexLMService(Connection connection)
    {
        super(connection, "FlexLMService", null);
    }

    public void checkModuleStr(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkModuleStr", new Object[] { string, booleanHolder });
    }

    public void enterModuleStr(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("enterModuleStr", new Object[] { string, booleanHolder });
    }

    public void isModuleActive(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isModuleActive", new Object[] { string, booleanHolder });
    }

    public void leaveModuleStr(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("leaveModuleStr", new Object[] { string, booleanHolder });
    }
}
