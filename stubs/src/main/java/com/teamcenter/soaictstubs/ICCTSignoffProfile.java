package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSignoffProfile of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTSignoffProfile extends ICCT
{
    public ICCTSignoffProfile(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String groupUid, String roleUid, boolean allowSubgroups, int numToSignoff, StringHolder newUid, StringHolder newClass) throws ICCTException
    {
        invoke("create", new Object[] { groupUid, roleUid, allowSubgroups, numToSignoff, newUid, newClass });
    }
}
