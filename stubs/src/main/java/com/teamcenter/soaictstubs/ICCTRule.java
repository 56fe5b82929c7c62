package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRule of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTRule extends ICCT
{
    public ICCTRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addRuleHandler(String string, String string1) throws ICCTException
    {
        invoke("addRuleHandler", new Object[] { string, string1 });
    }

    public void create(String string, int int1, String string2, String[] strings, StringHolder stringHolder, StringHolder stringHolder5, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, string2, strings, stringHolder, stringHolder5, stringHolder6 });
    }

    public void getRuleHandlers(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getRuleHandlers", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }
}
