package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAuditReport of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAuditReport extends ICCT
{
    public ICCTAuditReport(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void clear(String string) throws ICCTException
    {
        invoke("clear", new Object[] { string });
    }

    public void closeTargetWindow(String string) throws ICCTException
    {
        invoke("closeTargetWindow", new Object[] { string });
    }

    public void getAuditData(int int0, String[] strings, String string, String string3, IntHolder intHolder, rdvAuditDataSeq_tHolder rdvAuditDataSeqHolder, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("getAuditData", new Object[] { int0, strings, string, string3, intHolder, rdvAuditDataSeqHolder, stringHolder, stringHolder7 });
    }

    public void getDesignAuditData(int int0, String[] strings, String string, IntHolder intHolder, rdvAuditDataSeq_tHolder rdvAuditDataSeqHolder, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("getDesignAuditData", new Object[] { int0, strings, string, intHolder, rdvAuditDataSeqHolder, stringHolder, stringHolder6 });
    }
}
