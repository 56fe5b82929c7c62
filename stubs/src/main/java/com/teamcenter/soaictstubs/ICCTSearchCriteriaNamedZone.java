package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaNamedZone of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaNamedZone extends ICCT
{
    public ICCTSearchCriteriaNamedZone(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, int int2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, int2, stringHolder, stringHolder4 });
    }

    public void getName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getName", new Object[] { string, stringHolder });
    }

    public void getZoneComparator(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getZoneComparator", new Object[] { string, intHolder });
    }
}
