package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRouteLocation of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRouteLocation extends ICCT
{
    public ICCTRouteLocation(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAssignedLocations(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("askAssignedLocations", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void askDefiningItem(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askDefiningItem", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createRouteLocation(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createRouteLocation", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void findAssignedObjects(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("findAssignedObjects", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void setAssignedLocation(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("setAssignedLocation", new Object[] { string, string1, stringHolder });
    }

    public void setDefiningItem(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("setDefiningItem", new Object[] { string, string1, stringHolder });
    }

    public void unsetAssignedLocation(String string, String string1) throws ICCTException
    {
        invoke("unsetAssignedLocation", new Object[] { string, string1 });
    }

    public void unsetDefiningItem(String string) throws ICCTException
    {
        invoke("unsetDefiningItem", new Object[] { string });
    }
}
