package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEAnalysisRevision of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEAnalysisRevision extends ICCTItemRevision
{
    public ICCTCAEAnalysisRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void createAttachmentWindow(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createAttachmentWindow", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void createTopLine(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createTopLine", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void setAttributes(String string, String string1, String string2, String string3, String string4) throws ICCTException
    {
        invoke("setAttributes", new Object[] { string, string1, string2, string3, string4 });
    }
}
