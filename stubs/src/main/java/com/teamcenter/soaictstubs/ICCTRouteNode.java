package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRouteNode of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRouteNode extends ICCT
{
    public ICCTRouteNode(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askNodeName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askNodeName", new Object[] { string, stringHolder });
    }

    public void askNodePosition(String string, DoubleHolder doubleHolder, DoubleHolder doubleHolder2, DoubleHolder doubleHolder3) throws ICCTException
    {
        invoke("askNodePosition", new Object[] { string, doubleHolder, doubleHolder2, doubleHolder3 });
    }

    public void createRouteNode(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createRouteNode", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void listRoutes(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listRoutes", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listSegments(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listSegments", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void setNodePosition(String string, double double1, double double2, double double3) throws ICCTException
    {
        invoke("setNodePosition", new Object[] { string, double1, double2, double3 });
    }
}
