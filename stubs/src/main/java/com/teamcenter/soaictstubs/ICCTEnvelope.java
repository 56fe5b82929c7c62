package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTEnvelope of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTEnvelope extends ICCT
{
    public ICCTEnvelope(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addAttachments(String string, String[] strings) throws ICCTException
    {
        invoke("addAttachments", new Object[] { string, strings });
    }

    public void addExternalReceiver(String string, boolean[] booleans, String[] strings) throws ICCTException
    {
        invoke("addExternalReceiver", new Object[] { string, booleans, strings });
    }

    public void addReceivers(String string, String[] strings) throws ICCTException
    {
        invoke("addReceivers", new Object[] { string, strings });
    }

    public void createEnvelope(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createEnvelope", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void removeAttachments(String string, String[] strings) throws ICCTException
    {
        invoke("removeAttachments", new Object[] { string, strings });
    }

    public void saveAs(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, stringHolder });
    }

    public void send(String string) throws ICCTException
    {
        invoke("send", new Object[] { string });
    }
}
