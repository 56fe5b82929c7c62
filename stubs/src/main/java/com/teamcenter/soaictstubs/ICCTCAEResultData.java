package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEResultData of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEResultData extends ICCT
{
    public ICCTCAEResultData(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, String string4, boolean boolean5, stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, boolean5, stringSeqValue });
    }

    public void importFiles(String string, boolean boolean1) throws ICCTException
    {
        invoke("importFiles", new Object[] { string, boolean1 });
    }

    public void remove(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("remove", new Object[] { string, string1, boolean2 });
    }

    public void setStringAttr(String string, String string1, String string2, String string3, boolean boolean4) throws ICCTException
    {
        invoke("setStringAttr", new Object[] { string, string1, string2, string3, boolean4 });
    }
}
