package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEItemRevision of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEItemRevision extends ICCTItemRevision
{
    public ICCTCAEItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void deleteRelation(String string, String string1, String string2, String string3, String string4) throws ICCTException
    {
        invoke("deleteRelation", new Object[] { string, string1, string2, string3, string4 });
    }

    public void deleteRelations(String string, String string1, String string2) throws ICCTException
    {
        invoke("deleteRelations", new Object[] { string, string1, string2 });
    }

    public void getAllPrimaryRevisionRelations(String string, String string1, stringSeq_tHolder stringSeqHolder, longValueSeq_tHolder longValueSeqHolder, stringSeq_tHolder stringSeqHolder4, stringSeq_tHolder stringSeqHolder5) throws ICCTException
    {
        invoke("getAllPrimaryRevisionRelations", new Object[] { string, string1, stringSeqHolder, longValueSeqHolder, stringSeqHolder4, stringSeqHolder5 });
    }

    public void getAllSecondaryRevisionRelations(String string, String string1, stringSeq_tHolder stringSeqHolder, longValueSeq_tHolder longValueSeqHolder, stringSeq_tHolder stringSeqHolder4, stringSeq_tHolder stringSeqHolder5) throws ICCTException
    {
        invoke("getAllSecondaryRevisionRelations", new Object[] { string, string1, stringSeqHolder, longValueSeqHolder, stringSeqHolder4, stringSeqHolder5 });
    }

    public void getPrimaryRelations(String string, String string1, String string2, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder5) throws ICCTException
    {
        invoke("getPrimaryRelations", new Object[] { string, string1, string2, intHolder, stringSeqHolder, stringSeqHolder5 });
    }

    public void getSecondaryRelations(String string, String string1, String string2, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder5) throws ICCTException
    {
        invoke("getSecondaryRelations", new Object[] { string, string1, string2, intHolder, stringSeqHolder, stringSeqHolder5 });
    }

    public void setRelations(String string, String string1, String[] strings, int[] ints, String[] strings4, String[] strings5) throws ICCTException
    {
        invoke("setRelations", new Object[] { string, string1, strings, ints, strings4, strings5 });
    }
}
