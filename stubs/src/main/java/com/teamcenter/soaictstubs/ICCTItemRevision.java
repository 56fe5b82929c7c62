package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTItemRevision of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTItemRevision extends ICCT
{
    public ICCTItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void basedOn(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("basedOn", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void copyItemRevisionRecursively(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7, StringHolder stringHolder) throws ICCTException
    {
        invoke("copyItemRevisionRecursively", new Object[] { string, string1, string2, string3, string4, string5, string6, string7, stringHolder });
    }

    public void createBaseline(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createBaseline", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void createICBaseline(String string, String string1, String string2, String string3, String string4, String string5, String string6, StringHolder stringHolder) throws ICCTException
    {
        invoke("createICBaseline", new Object[] { string, string1, string2, string3, string4, string5, string6, stringHolder });
    }

    public void findBaseRev(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findBaseRev", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getNewRevisionIdAlt(String string, String string1, String string2, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewRevisionIdAlt", new Object[] { string, string1, string2, booleanHolder, stringHolder });
    }

    public void getStoredOptionSets(String string, String string1, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getStoredOptionSets", new Object[] { string, string1, uidSeqHolder });
    }

    public void getWhereUsedCount(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getWhereUsedCount", new Object[] { string, intHolder });
    }

    public void isBased(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isBased", new Object[] { string, booleanHolder });
    }

    public void listBaselineRevs(String string, String string1, IntHolder intHolder, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("listBaselineRevs", new Object[] { string, string1, intHolder, uidSeqHolder, uidSeqHolder4 });
    }

    public void mockCreateBaseline(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("mockCreateBaseline", new Object[] { string, string1, stringHolder });
    }

    public void originalsaveAs(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("originalsaveAs", new Object[] { string, string1, stringHolder });
    }

    public void saveAsItem(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("saveAsItem", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }
}
