package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBomViewRevision of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTBomViewRevision extends ICCT
{
    public ICCTBomViewRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, boolean boolean3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, boolean3, stringHolder, stringHolder5 });
    }

    public void getAvailableViewTypes(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getAvailableViewTypes", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getUnreleasedComponents(String string, String string1, boolean boolean2, boolean boolean3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("getUnreleasedComponents", new Object[] { string, string1, boolean2, boolean3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void saveAs(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }
}
