package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMECfgWindow of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTMECfgWindow extends ICCT
{
    public ICCTMECfgWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void closeWindow(String string) throws ICCTException
    {
        invoke("closeWindow", new Object[] { string });
    }

    public void createTopLine(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createTopLine", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getBulletinBoardEvents(longSeq_tHolder longSeqHolder, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getBulletinBoardEvents", new Object[] { longSeqHolder, uidSeqHolder, uidSeqHolder2 });
    }

    public void loadAllObjectsToWindow(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("loadAllObjectsToWindow", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void loadObjectToWindow(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("loadObjectToWindow", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void packAll(String string) throws ICCTException
    {
        invoke("packAll", new Object[] { string });
    }

    public void setEffectivity(String string, String string1, int int2, String string3) throws ICCTException
    {
        invoke("setEffectivity", new Object[] { string, string1, int2, string3 });
    }

    public void showUnconfiguredChanges(String string, boolean boolean1) throws ICCTException
    {
        invoke("showUnconfiguredChanges", new Object[] { string, boolean1 });
    }

    public void unpackAll(String string) throws ICCTException
    {
        invoke("unpackAll", new Object[] { string });
    }
}
