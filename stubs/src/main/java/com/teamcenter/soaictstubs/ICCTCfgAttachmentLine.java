package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCfgAttachmentLine of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCfgAttachmentLine extends ICCT
{
    public ICCTCfgAttachmentLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void change(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("change", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void deleteChild(String string, String string1) throws ICCTException
    {
        invoke("deleteChild", new Object[] { string, string1 });
    }

    public void previousEditByCurrentIc(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("previousEditByCurrentIc", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void recordChange(String string, String string1) throws ICCTException
    {
        invoke("recordChange", new Object[] { string, string1 });
    }
}
