package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTReportDesign of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTReportDesign extends ICCT
{
    public ICCTReportDesign(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, uidSeqValue_u uidSeqValue, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, uidSeqValue, stringHolder, stringHolder6 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void generate_report(String string, String[] strings, String[] strings2, uidSeqValue_u uidSeqValue, StringHolder stringHolder) throws ICCTException
    {
        invoke("generate_report", new Object[] { string, strings, strings2, uidSeqValue, stringHolder });
    }

    public void getDefaultXSLFile(StringHolder stringHolder) throws ICCTException
    {
        invoke("getDefaultXSLFile", new Object[] { stringHolder });
    }
}
