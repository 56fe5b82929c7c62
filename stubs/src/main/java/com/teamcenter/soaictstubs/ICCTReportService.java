package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTReportService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTReportService extends ICCT
{
    public ICCTReportService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTReportService(Connection connection)
    {
        super(connection, "ReportService", null);
    }

    public void generateArrayInputReport(int int0, stringSeqValue_u[] stringSeqValues, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateArrayInputReport", new Object[] { int0, stringSeqValues, stringHolder });
    }

    public void generateNoInputReport(int int0, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateNoInputReport", new Object[] { int0, stringHolder });
    }

    public void generateReport(int int0, String[] strings, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateReport", new Object[] { int0, strings, stringHolder });
    }

    public void removeTempReport(String string) throws ICCTException
    {
        invoke("removeTempReport", new Object[] { string });
    }
}
