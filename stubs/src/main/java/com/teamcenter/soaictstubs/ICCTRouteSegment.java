package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRouteSegment of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRouteSegment extends ICCT
{
    public ICCTRouteSegment(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askCrossSectionalArea(String string, DoubleHolder doubleHolder) throws ICCTException
    {
        invoke("askCrossSectionalArea", new Object[] { string, doubleHolder });
    }

    public void askLength(String string, DoubleHolder doubleHolder, DoubleHolder doubleHolder2) throws ICCTException
    {
        invoke("askLength", new Object[] { string, doubleHolder, doubleHolder2 });
    }

    public void askSegmentCenterCurve(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSegmentCenterCurve", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askSegmentEnd(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSegmentEnd", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askSegmentStart(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSegmentStart", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void createRouteSegment(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createRouteSegment", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void listRoutes(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listRoutes", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void setCrossSectionalArea(String string, double double1) throws ICCTException
    {
        invoke("setCrossSectionalArea", new Object[] { string, double1 });
    }

    public void setRealLength(String string, double double1) throws ICCTException
    {
        invoke("setRealLength", new Object[] { string, double1 });
    }

    public void setRepresentedLength(String string, double double1) throws ICCTException
    {
        invoke("setRepresentedLength", new Object[] { string, double1 });
    }

    public void setSegmentCenterCurve(String string, String string1) throws ICCTException
    {
        invoke("setSegmentCenterCurve", new Object[] { string, string1 });
    }

    public void setSegmentEnd(String string, String string1) throws ICCTException
    {
        invoke("setSegmentEnd", new Object[] { string, string1 });
    }

    public void setSegmentStart(String string, String string1) throws ICCTException
    {
        invoke("setSegmentStart", new Object[] { string, string1 });
    }
}
