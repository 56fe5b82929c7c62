package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIdContextRule of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTIdContextRule extends ICCT
{
    public ICCTIdContextRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void getAltidContexts(uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder1) throws ICCTException
    {
        invoke("getAltidContexts", new Object[] { uidValueSeqHolder, uidValueSeqHolder1 });
    }

    public void getUIAliasidRules(uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder1, uidValueSeq_tHolder uidValueSeqHolder2, uidValueSeq_tHolder uidValueSeqHolder3) throws ICCTException
    {
        invoke("getUIAliasidRules", new Object[] { uidValueSeqHolder, uidValueSeqHolder1, uidValueSeqHolder2, uidValueSeqHolder3 });
    }

    public void getUIAltidRules(uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder1, uidValueSeq_tHolder uidValueSeqHolder2, uidValueSeq_tHolder uidValueSeqHolder3, uidValueSeq_tHolder uidValueSeqHolder4, uidValueSeq_tHolder uidValueSeqHolder5) throws ICCTException
    {
        invoke("getUIAltidRules", new Object[] { uidValueSeqHolder, uidValueSeqHolder1, uidValueSeqHolder2, uidValueSeqHolder3, uidValueSeqHolder4, uidValueSeqHolder5 });
    }

    public void ruleCreate(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("ruleCreate", new Object[] { string, stringHolder, stringHolder2 });
    }
}
