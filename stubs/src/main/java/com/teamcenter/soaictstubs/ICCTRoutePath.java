package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRoutePath of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRoutePath extends ICCT
{
    public ICCTRoutePath(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addNode(String string, String string1, int int2) throws ICCTException
    {
        invoke("addNode", new Object[] { string, string1, int2 });
    }

    public void addSegment(String string, String string1, int int2) throws ICCTException
    {
        invoke("addSegment", new Object[] { string, string1, int2 });
    }

    public void askAssociatedBomLines(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("askAssociatedBomLines", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void askAssociatedRoute(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askAssociatedRoute", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askCurve(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askCurve", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askDisplayProps(String string, IntHolder intHolder, DoubleHolder doubleHolder, doubleSeqValue_uHolder doubleSeqValueHolder) throws ICCTException
    {
        invoke("askDisplayProps", new Object[] { string, intHolder, doubleHolder, doubleSeqValueHolder });
    }

    public void askLength(String string, DoubleHolder doubleHolder, DoubleHolder doubleHolder2) throws ICCTException
    {
        invoke("askLength", new Object[] { string, doubleHolder, doubleHolder2 });
    }

    public void associateRoute(String string, String string1) throws ICCTException
    {
        invoke("associateRoute", new Object[] { string, string1 });
    }

    public void createRoutePath(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createRoutePath", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void listNodes(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listNodes", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listSegments(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listSegments", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void removeNode(String string, String string1) throws ICCTException
    {
        invoke("removeNode", new Object[] { string, string1 });
    }

    public void removeSegment(String string, String string1) throws ICCTException
    {
        invoke("removeSegment", new Object[] { string, string1 });
    }

    public void setCurve(String string, String string1) throws ICCTException
    {
        invoke("setCurve", new Object[] { string, string1 });
    }

    public void setDisplayProps(String string, int int1, double double2, double[] doubles) throws ICCTException
    {
        invoke("setDisplayProps", new Object[] { string, int1, double2, doubles });
    }

    public void setRealLength(String string, double double1) throws ICCTException
    {
        invoke("setRealLength", new Object[] { string, double1 });
    }

    public void setRepresentedLength(String string, double double1) throws ICCTException
    {
        invoke("setRepresentedLength", new Object[] { string, double1 });
    }

    public void unassociateRoute(String string, String string1) throws ICCTException
    {
        invoke("unassociateRoute", new Object[] { string, string1 });
    }
}
