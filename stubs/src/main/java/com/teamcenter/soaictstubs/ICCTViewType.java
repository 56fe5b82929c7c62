package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTViewType of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTViewType extends ICCT
{
    public ICCTViewType(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getDefaultOccurrenceType(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getDefaultOccurrenceType", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getValidOccurrenceTypes(String string, uidSeq_tHolder uidSeqHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getValidOccurrenceTypes", new Object[] { string, uidSeqHolder, stringHolder });
    }

    public void remove(String string) throws ICCTException
    {
        invoke("remove", new Object[] { string });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }
}
