package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTResourcePool of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTResourcePool extends ICCT
{
    public ICCTResourcePool(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String groupUid, String roleUid, boolean includeSubGroups, StringHolder poolUid, StringHolder poolClass) throws ICCTException
    {
        invoke("create", new Object[] { groupUid, roleUid, includeSubGroups, poolUid, poolClass });
    }

    public void find(String groupUid, String roleUid, boolean includeSubGroups, StringHolder poolUid, StringHolder poolClass) throws ICCTException
    {
        invoke("find", new Object[] { groupUid, roleUid, includeSubGroups, poolUid, poolClass });
    }
}
