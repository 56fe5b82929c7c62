package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTItem of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTItem extends ICCT
{
    public ICCTItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, String string4, String string5, String string6, String[] strings, propertyData_u[] propertyDatas, String string9, String[] strings10, propertyData_u[] propertyDatas11, StringHolder stringHolder, StringHolder stringHolder13) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, string5, string6, strings, propertyDatas, string9, strings10, propertyDatas11, stringHolder, stringHolder13 });
    }

    public void findVis(String string, String[] strings, String[] strings2, int[] ints, int[] ints4, String[] strings5, String[] strings6, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("findVis", new Object[] { string, strings, strings2, ints, ints4, strings5, strings6, uidSeqHolder });
    }

    public void getConfiguredItemRevision(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getConfiguredItemRevision", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getGenericComponent(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getGenericComponent", new Object[] { string, stringHolder });
    }

    public void getInProcessItemRevisions(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getInProcessItemRevisions", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getItemRevisionType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getItemRevisionType", new Object[] { string, stringHolder });
    }

    public void getLatestItemRevision(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getLatestItemRevision", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getNewItemId(String string, String string1, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewItemId", new Object[] { string, string1, booleanHolder, stringHolder });
    }

    public void getNewRevisionId(String string, String string1, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewRevisionId", new Object[] { string, string1, booleanHolder, stringHolder });
    }

    public void getReleasedItemRevisions(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getReleasedItemRevisions", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getSos(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getSos", new Object[] { string, stringHolder });
    }

    public void getWorkingItemRevisions(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getWorkingItemRevisions", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void isLinkedToGeneric(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isLinkedToGeneric", new Object[] { string, booleanHolder });
    }

    public void isNeverUsedRelation(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isNeverUsedRelation", new Object[] { string, string1, booleanHolder });
    }

    public void isVi(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isVi", new Object[] { string, booleanHolder });
    }

    public void okForRecursiveDelete(String string, String[] strings, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("okForRecursiveDelete", new Object[] { string, strings, booleanHolder, stringHolder });
    }

    public void revise(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("revise", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void unlinkFromGeneric(String string) throws ICCTException
    {
        invoke("unlinkFromGeneric", new Object[] { string });
    }

    public void validateId(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4, IntHolder intHolder) throws ICCTException
    {
        invoke("validateId", new Object[] { string, string1, string2, stringHolder, stringHolder4, intHolder });
    }
}
