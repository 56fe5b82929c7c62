/*
 * The one-argument constructor fixes the type name to "DeepCopyRuleService" with a null uid, and
 * each method hands its name and its arguments, in order, to invoke.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTDeepCopyRuleService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTDeepCopyRuleService extends ICCT
{
    public ICCTDeepCopyRuleService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTDeepCopyRuleService(Connection connection)
    {
        super(connection, "DeepCopyRuleService", null);
    }

    public void createDeepCopyRules(String string, String string1, String[] strings, deepcopyruleInfo_s[][] deepcopyruleInfoss, uidSeqSeq_tHolder uidSeqSeqHolder) throws ICCTException
    {
        invoke("createDeepCopyRules", new Object[] { string, string1, strings, deepcopyruleInfoss, uidSeqSeqHolder });
    }

    public void deleteDeepCopyRules(String string, String string1, String[] strings, deepcopyruleInfo_s[][] deepcopyruleInfoss) throws ICCTException
    {
        invoke("deleteDeepCopyRules", new Object[] { string, string1, strings, deepcopyruleInfoss });
    }

    public void getDeepCopyRulesForIRType(String string, String string1, String[] strings, deepcopyruleInfoSeqSeq_tHolder deepcopyruleInfoSeqSeqHolder) throws ICCTException
    {
        invoke("getDeepCopyRulesForIRType", new Object[] { string, string1, strings, deepcopyruleInfoSeqSeqHolder });
    }

    public void isRuleExists(String string, String string1, String string2, deepcopyruleInfo_s deepcopyruleInfo, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isRuleExists", new Object[] { string, string1, string2, deepcopyruleInfo, booleanHolder });
    }

    public void modifyDeepCopyRules(String string, String string1, String[] strings, deepcopyruleInfo_s[][] deepcopyruleInfoss, deepcopyruleInfo_s[][] deepcopyruleInfoss4) throws ICCTException
    {
        invoke("modifyDeepCopyRules", new Object[] { string, string1, strings, deepcopyruleInfoss, deepcopyruleInfoss4 });
    }
}
