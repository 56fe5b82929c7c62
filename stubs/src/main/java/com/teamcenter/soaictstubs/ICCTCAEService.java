package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTCAEService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEService extends ICCT
{
    public ICCTCAEService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTCAEService(Connection connection)
    {
        super(connection, "CAEService", null);
    }

    public void addFilterRow(String string, String string1, String string2) throws ICCTException
    {
        invoke("addFilterRow", new Object[] { string, string1, string2 });
    }

    public void getFilterForProcedure(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("getFilterForProcedure", new Object[] { string, intHolder, stringSeqValueHolder, stringSeqValueHolder3, stringSeqValueHolder4 });
    }

    public void getFilterTable(IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("getFilterTable", new Object[] { intHolder, stringSeqValueHolder, stringSeqValueHolder2, stringSeqValueHolder3 });
    }

    public void getInternalTemplates(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getInternalTemplates", new Object[] { string, intHolder, stringSeqValueHolder });
    }

    public void load_filter_mapping(String string) throws ICCTException
    {
        invoke("load_filter_mapping", new Object[] { string });
    }

    public void removeAllFilterRows() throws ICCTException
    {
        invoke("removeAllFilterRows", new Object[] {});
    }

    public void removeFilterRow(String string, String string1) throws ICCTException
    {
        invoke("removeFilterRow", new Object[] { string, string1 });
    }

    public void write_filter_mapping(String string) throws ICCTException
    {
        invoke("write_filter_mapping", new Object[] { string });
    }
}
