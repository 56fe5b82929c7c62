package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRouteCurve of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRouteCurve extends ICCT
{
    public ICCTRouteCurve(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askCurveName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askCurveName", new Object[] { string, stringHolder });
    }

    public void createRouteCurve(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createRouteCurve", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void listRoutes(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listRoutes", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listSegments(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listSegments", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }
}
