package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAIEPersistentConnection of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAIEPersistentConnection extends ICCT
{
    public ICCTAIEPersistentConnection(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askLogFilePath(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askLogFilePath", new Object[] { string, stringHolder });
    }

    public void createConn(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createConn", new Object[] { string, string1, string2, stringHolder, stringHolder4, stringHolder5 });
    }

    public void destroyConn(String string, boolean boolean1) throws ICCTException
    {
        invoke("destroyConn", new Object[] { string, boolean1 });
    }
}
