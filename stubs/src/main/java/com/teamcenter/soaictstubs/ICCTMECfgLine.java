package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMECfgLine of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTMECfgLine extends ICCT
{
    public ICCTMECfgLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void add(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("add", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void bomCompareSetStopLines(String string, String[] strings) throws ICCTException
    {
        invoke("bomCompareSetStopLines", new Object[] { string, strings });
    }

    public void refreshChildren(String string) throws ICCTException
    {
        invoke("refreshChildren", new Object[] { string });
    }

    public void remove(String string, String string1) throws ICCTException
    {
        invoke("remove", new Object[] { string, string1 });
    }

    public void removeMECfgLineIncrementalChanges(String string, String[] strings) throws ICCTException
    {
        invoke("removeMECfgLineIncrementalChanges", new Object[] { string, strings });
    }

    public void reparent(String string, String string1) throws ICCTException
    {
        invoke("reparent", new Object[] { string, string1 });
    }
}
