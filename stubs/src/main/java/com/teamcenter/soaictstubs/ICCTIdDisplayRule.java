package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIdDisplayRule of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTIdDisplayRule extends ICCT
{
    public ICCTIdDisplayRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void getRules(Object object, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder2) throws ICCTException
    {
        invoke("getRules", new Object[] { object, uidValueSeqHolder, uidValueSeqHolder2 });
    }

    public void myRules(uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder1) throws ICCTException
    {
        invoke("myRules", new Object[] { uidValueSeqHolder, uidValueSeqHolder1 });
    }

    public void ruleAdd(String[] strings) throws ICCTException
    {
        invoke("ruleAdd", new Object[] { strings });
    }

    public void ruleAskCurrent(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("ruleAskCurrent", new Object[] { stringHolder, stringHolder1 });
    }

    public void ruleCreate(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("ruleCreate", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void ruleRemove(String[] strings) throws ICCTException
    {
        invoke("ruleRemove", new Object[] { strings });
    }

    public void ruleSetCurrent(String string) throws ICCTException
    {
        invoke("ruleSetCurrent", new Object[] { string });
    }
}
