/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException. The one-argument constructor fixes the type name
 * PVViewerService and a null uid.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPVViewerService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTPVViewerService extends ICCT
{
    public ICCTPVViewerService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTPVViewerService(Connection connection)
    {
        super(connection, "PVViewerService", null);
    }

    public void getLicLevel(String string, IntHolder intHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("getLicLevel", new Object[] { string, intHolder, booleanHolder });
    }

    public void getRevisionRuleUidFromXML(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getRevisionRuleUidFromXML", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getRevisionRuleXMLFromUid(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getRevisionRuleXMLFromUid", new Object[] { string, stringHolder });
    }

    public void loadPSESession(String string, String string1, String string2, String string3, String[] strings, String[] strings5, uidValueSeq_tHolder uidValueSeqHolder, StringHolder stringHolder, StringHolder stringHolder8) throws ICCTException
    {
        invoke("loadPSESession", new Object[] { string, string1, string2, string3, strings, strings5, uidValueSeqHolder, stringHolder, stringHolder8 });
    }

    public void savePvDataset(String string, String string1, String string2, String string3, uidSeqValue_u uidSeqValue, String[] strings, String string6, String string7, String[] strings8, StringHolder stringHolder, StringHolder stringHolder10) throws ICCTException
    {
        invoke("savePvDataset", new Object[] { string, string1, string2, string3, uidSeqValue, strings, string6, string7, strings8, stringHolder, stringHolder10 });
    }
}
