package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTArchiveRestoreService of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTArchiveRestoreService extends ICCT
{
    public ICCTArchiveRestoreService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTArchiveRestoreService(Connection connection)
    {
        super(connection, "ArchiveRestoreService", null);
    }

    public void recover(String string) throws ICCTException
    {
        invoke("recover", new Object[] { string });
    }
}
