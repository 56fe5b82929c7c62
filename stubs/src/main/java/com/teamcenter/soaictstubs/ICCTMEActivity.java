package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEActivity of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTMEActivity extends ICCT
{
    public ICCTMEActivity(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addPredecessor(String string, String string1) throws ICCTException
    {
        invoke("addPredecessor", new Object[] { string, string1 });
    }

    public void addResourceLines(String string, String[] strings, String string2) throws ICCTException
    {
        invoke("addResourceLines", new Object[] { string, strings, string2 });
    }

    public void addTool(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("addTool", new Object[] { string, string1, string2, string3 });
    }

    public void createMEActivity(String string, String string1, String string2, double double3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createMEActivity", new Object[] { string, string1, string2, double3, stringHolder, stringHolder5 });
    }

    public void getReferenceToolList(String string, String string1, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getReferenceToolList", new Object[] { string, string1, stringSeqHolder });
    }

    public void getResourceLines(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("getResourceLines", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void getToolList(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getToolList", new Object[] { string, stringSeqHolder });
    }

    public void insertRelated(String string, String string1, String[] strings, int int3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("insertRelated", new Object[] { string, string1, strings, int3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void listAllActivities(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listAllActivities", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listPredecessors(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listPredecessors", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void listSuccessors(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("listSuccessors", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void removePredecessor(String string, String string1) throws ICCTException
    {
        invoke("removePredecessor", new Object[] { string, string1 });
    }

    public void removeResourceLines(String string, String[] strings) throws ICCTException
    {
        invoke("removeResourceLines", new Object[] { string, strings });
    }

    public void removeTool(String string, String string1) throws ICCTException
    {
        invoke("removeTool", new Object[] { string, string1 });
    }
}
