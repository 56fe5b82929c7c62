package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSKeyLov of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSKeyLov extends ICCSAdmin
{
    public ICCSKeyLov(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string) throws ICCTException
    {
        invoke("create", new Object[] { string });
    }

    public void load(String string) throws ICCTException
    {
        invoke("load", new Object[] { string });
    }

    public void loadValues(StringHolder stringHolder, StringHolder stringHolder1, StringHolder stringHolder2, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, IntHolder intHolder5, IntHolder intHolder6, stringSeqValue_uHolder stringSeqValueHolder7, stringSeqValue_uHolder stringSeqValueHolder8, StringHolder stringHolder9) throws ICCTException
    {
        invoke("loadValues", new Object[] { stringHolder, stringHolder1, stringHolder2, intHolder, stringSeqValueHolder, intHolder5, intHolder6, stringSeqValueHolder7, stringSeqValueHolder8, stringHolder9 });
    }

    public void storeValues(String string, String string1, int int2, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, stringSeqValue_u stringSeqValue5) throws ICCTException
    {
        invoke("storeValues", new Object[] { string, string1, int2, stringSeqValue, stringSeqValue4, stringSeqValue5 });
    }
}
