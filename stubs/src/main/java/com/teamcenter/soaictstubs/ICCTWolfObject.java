package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTWolfObject of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTWolfObject extends ICCT
{
    public ICCTWolfObject(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void create(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void getComplyingTrace(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getComplyingTrace", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void updateProxy(String string, String[][] stringss) throws ICCTException
    {
        invoke("updateProxy", new Object[] { string, stringss });
    }
}
