package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaBoxZone of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaBoxZone extends ICCT
{
    public ICCTSearchCriteriaBoxZone(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, int int1, double[] doubles, int int3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, doubles, int3, stringHolder, stringHolder5 });
    }

    public void getCoordinates(String string, IntHolder intHolder, doubleSeqValue_uHolder doubleSeqValueHolder) throws ICCTException
    {
        invoke("getCoordinates", new Object[] { string, intHolder, doubleSeqValueHolder });
    }

    public void getZoneComparator(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getZoneComparator", new Object[] { string, intHolder });
    }
}
