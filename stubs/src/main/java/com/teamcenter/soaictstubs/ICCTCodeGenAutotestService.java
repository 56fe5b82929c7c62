package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCodeGenAutotestService of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTCodeGenAutotestService extends ICCT
{
    public ICCTCodeGenAutotestService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTCodeGenAutotestService(Connection connection)
    {
        super(connection, "CodeGenAutotestService", null);
    }
}
