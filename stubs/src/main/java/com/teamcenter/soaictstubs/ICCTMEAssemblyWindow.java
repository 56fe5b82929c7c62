package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEAssemblyWindow of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTMEAssemblyWindow extends ICCT
{
    public ICCTMEAssemblyWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createAssyWindow(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createAssyWindow", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void findLinesForAPNorAbsOcc(String string, String string1, boolean boolean2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("findLinesForAPNorAbsOcc", new Object[] { string, string1, boolean2, uidSeqHolder, uidSeqHolder4 });
    }

    public void loadAllObjectsToWindowForAbsOccID(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("loadAllObjectsToWindowForAbsOccID", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void showVariantUnconfigured(String string, boolean boolean1) throws ICCTException
    {
        invoke("showVariantUnconfigured", new Object[] { string, boolean1 });
    }
}
