package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBOSWindow of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTBOSWindow extends ICCTBOMWindow
{
    public ICCTBOSWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void close(String string) throws ICCTException
    {
        invoke("close", new Object[] { string });
    }

    public void createSetupWindow(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createSetupWindow", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void setSourceLine(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("setSourceLine", new Object[] { string, string1, stringHolder, stringHolder3 });
    }
}
