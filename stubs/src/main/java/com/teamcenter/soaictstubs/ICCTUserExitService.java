package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTUserExitService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTUserExitService extends ICCT
{
    public ICCTUserExitService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTUserExitService(Connection connection)
    {
        super(connection, "UserExitService", null);
    }

    public void mapObject(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("mapObject", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void mapObjects(String[] strings, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("mapObjects", new Object[] { strings, uidSeqValueHolder, uidSeqValueHolder2 });
    }
}
