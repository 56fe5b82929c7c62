package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRevisionRule of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRevisionRule extends ICCT
{
    public ICCTRevisionRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void add(String string, String string1) throws ICCTException
    {
        invoke("add", new Object[] { string, string1 });
    }

    public void cloneInstance(String string, String string1) throws ICCTException
    {
        invoke("cloneInstance", new Object[] { string, string1 });
    }

    public void configuredRevision(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("configuredRevision", new Object[] { string, string1, stringHolder, stringHolder3, stringHolder4 });
    }

    public void copy(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void createEntry(int int0, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("createEntry", new Object[] { int0, stringHolder, stringHolder2 });
    }

    public void createIntent(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createIntent", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void defaultRule(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("defaultRule", new Object[] { stringHolder, stringHolder1 });
    }

    public void getEntries(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("getEntries", new Object[] { string, uidSeqHolder, uidSeqHolder2, longSeqHolder });
    }

    public void groupAddEntry(String string, String string1) throws ICCTException
    {
        invoke("groupAddEntry", new Object[] { string, string1 });
    }

    public void groupAskEntries(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("groupAskEntries", new Object[] { string, uidSeqHolder, uidSeqHolder2, longSeqHolder });
    }

    public void groupRemoveEntry(String string, String string1) throws ICCTException
    {
        invoke("groupRemoveEntry", new Object[] { string, string1 });
    }

    public void insert(String string, String string1, String string2) throws ICCTException
    {
        invoke("insert", new Object[] { string, string1, string2 });
    }

    public void isEquivalentPlusDateAndOrUnitNo(String string, String string1, BooleanHolder booleanHolder, BooleanHolder booleanHolder3, BooleanHolder booleanHolder4, StringHolder stringHolder, BooleanHolder booleanHolder6, IntHolder intHolder) throws ICCTException
    {
        invoke("isEquivalentPlusDateAndOrUnitNo", new Object[] { string, string1, booleanHolder, booleanHolder3, booleanHolder4, stringHolder, booleanHolder6, intHolder });
    }

    public void moveDown(String string, String string1) throws ICCTException
    {
        invoke("moveDown", new Object[] { string, string1 });
    }

    public void moveUp(String string, String string1) throws ICCTException
    {
        invoke("moveUp", new Object[] { string, string1 });
    }

    public void remove(String string, String string1) throws ICCTException
    {
        invoke("remove", new Object[] { string, string1 });
    }

    public void replace(String string, String string1, String string2) throws ICCTException
    {
        invoke("replace", new Object[] { string, string1, string2 });
    }

    public void setIntents(String string, String[] strings) throws ICCTException
    {
        invoke("setIntents", new Object[] { string, strings });
    }
}
