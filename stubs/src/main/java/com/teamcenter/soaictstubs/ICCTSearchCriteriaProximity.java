package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaProximity of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaProximity extends ICCT
{
    public ICCTSearchCriteriaProximity(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, double double1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, double1, string2, string3, stringHolder, stringHolder5 });
    }

    public void getBackgroundAppearance(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getBackgroundAppearance", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getDistance(String string, DoubleHolder doubleHolder) throws ICCTException
    {
        invoke("getDistance", new Object[] { string, doubleHolder });
    }

    public void getTargetAppearance(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getTargetAppearance", new Object[] { string, stringHolder, stringHolder2 });
    }
}
