package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCfgAttachmentWindow of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCfgAttachmentWindow extends ICCT
{
    public ICCTCfgAttachmentWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createAttachmentWindow(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createAttachmentWindow", new Object[] { string, string1, stringHolder, stringHolder3 });
    }
}
