/*
 * Each method puts its arguments, in declared order, into an Object array and passes that with its
 * own name to the inherited invoke. Every method returns void, so a reply can reach the caller
 * only through the holder arguments or an ICCTException.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTDataset of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTDataset extends ICCT
{
    public ICCTDataset(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addObjectNamedRef(String string, String string1, String string2) throws ICCTException
    {
        invoke("addObjectNamedRef", new Object[] { string, string1, string2 });
    }

    public void checkinExportedFiles(String string, String[] strings, String[] strings2, String[] strings3, boolean boolean4) throws ICCTException
    {
        invoke("checkinExportedFiles", new Object[] { string, strings, strings2, strings3, boolean4 });
    }

    public void create(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findAll(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("findAll", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getDatasetRevs(String string, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getDatasetRevs", new Object[] { string, uidSeqValueHolder });
    }

    public void getDefaultTool(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getDefaultTool", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getFileNames(String string, String string1, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getFileNames", new Object[] { string, string1, stringValueSeqHolder });
    }

    public void getHighestRevision(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getHighestRevision", new Object[] { string, intHolder });
    }

    public void getNewId(Object object, String string, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewId", new Object[] { object, string, booleanHolder, stringHolder });
    }

    public void getNewRevisionId(String string, String string1, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewRevisionId", new Object[] { string, string1, booleanHolder, stringHolder });
    }

    public void getObjectNamedRefs(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getObjectNamedRefs", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getPrimaryFileNames(String string, Object object, int int2, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getPrimaryFileNames", new Object[] { string, object, int2, stringValueSeqHolder });
    }

    public void getPrimaryNamedReference(String string, Object object, int int2, StringHolder stringHolder, StringHolder stringHolder4, StringHolder stringHolder5, StringHolder stringHolder6) throws ICCTException
    {
        invoke("getPrimaryNamedReference", new Object[] { string, object, int2, stringHolder, stringHolder4, stringHolder5, stringHolder6 });
    }

    public void getSecuredFiles(String string, String[] strings, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, stringSeqValue_uHolder stringSeqValueHolder6) throws ICCTException
    {
        invoke("getSecuredFiles", new Object[] { string, strings, stringSeqValueHolder, stringSeqValueHolder3, uidSeqValueHolder, stringSeqValueHolder5, stringSeqValueHolder6 });
    }

    public void getSecuredFilesByTool(Object object, String string, int int2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder6, stringSeqValue_uHolder stringSeqValueHolder7) throws ICCTException
    {
        invoke("getSecuredFilesByTool", new Object[] { object, string, int2, stringSeqValueHolder, stringSeqValueHolder4, uidSeqValueHolder, stringSeqValueHolder6, stringSeqValueHolder7 });
    }

    public void latest(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("latest", new Object[] { string, stringHolder });
    }

    public void newDatasetName(String string, String string1, String string2, String string3, StringHolder stringHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("newDatasetName", new Object[] { string, string1, string2, string3, stringHolder, booleanHolder });
    }

    public void pasteNamedReference(String string, String string1, String string2) throws ICCTException
    {
        invoke("pasteNamedReference", new Object[] { string, string1, string2 });
    }

    public void purge(String string) throws ICCTException
    {
        invoke("purge", new Object[] { string });
    }

    public void removeFiles(String string, String[] strings, String[] strings2) throws ICCTException
    {
        invoke("removeFiles", new Object[] { string, strings, strings2 });
    }

    public void removeNamedReference(String string, String string1) throws ICCTException
    {
        invoke("removeNamedReference", new Object[] { string, string1 });
    }

    public void resetInIcContext(String string) throws ICCTException
    {
        invoke("resetInIcContext", new Object[] { string });
    }

    public void revise(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("revise", new Object[] { string, stringHolder });
    }

    public void saveAs(String string, String string1, String string2, String string3, StringHolder stringHolder) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, string2, string3, stringHolder });
    }

    public void saveVersionAs(String string, int int1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("saveVersionAs", new Object[] { string, int1, string2, string3, string4, stringHolder, stringHolder6 });
    }

    public void setDefaultTool(String string, String string1) throws ICCTException
    {
        invoke("setDefaultTool", new Object[] { string, string1 });
    }

    public void setInIcContext(String string) throws ICCTException
    {
        invoke("setInIcContext", new Object[] { string });
    }
}
