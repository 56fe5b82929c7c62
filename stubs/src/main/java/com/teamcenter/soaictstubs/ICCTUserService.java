package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTUserService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTUserService extends ICCT
{
    public ICCTUserService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTUserService(Connection connection)
    {
        super(connection, "UserService", null);
    }

    public void callMethod(String string, stringSeqValue_u stringSeqValue, StringHolder stringHolder) throws ICCTException
    {
        invoke("callMethod", new Object[] { string, stringSeqValue, stringHolder });
    }

    public void getMethodParameters(String string, longSeqValue_uHolder longSeqValueHolder, IntHolder intHolder) throws ICCTException
    {
        invoke("getMethodParameters", new Object[] { string, longSeqValueHolder, intHolder });
    }
}
