package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBOPLine of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTBOPLine extends ICCTBOMLine
{
    public ICCTBOPLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addAppearanceGroup(String string, boolean boolean1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("addAppearanceGroup", new Object[] { string, boolean1, string2, string3, stringHolder, stringHolder5 });
    }

    public void askActiveRefWindowName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askActiveRefWindowName", new Object[] { string, stringHolder });
    }

    public void askNumRefWindows(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askNumRefWindows", new Object[] { string, intHolder });
    }

    public void askRefWindowName(String string, int int1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askRefWindowName", new Object[] { string, int1, stringHolder });
    }

    public void createAssemblyTree(String string, boolean boolean1, boolean boolean2, String string3) throws ICCTException
    {
        invoke("createAssemblyTree", new Object[] { string, boolean1, boolean2, string3 });
    }

    public void reSequenceProcess(String string, int int1, int int2) throws ICCTException
    {
        invoke("reSequenceProcess", new Object[] { string, int1, int2 });
    }

    public void setRefWindowActive(String string, int int1) throws ICCTException
    {
        invoke("setRefWindowActive", new Object[] { string, int1 });
    }

    public void switchOccGrpViewMode(String string, boolean boolean1) throws ICCTException
    {
        invoke("switchOccGrpViewMode", new Object[] { string, boolean1 });
    }

    public void updateWorkpiece(String string, boolean boolean1) throws ICCTException
    {
        invoke("updateWorkpiece", new Object[] { string, boolean1 });
    }
}
