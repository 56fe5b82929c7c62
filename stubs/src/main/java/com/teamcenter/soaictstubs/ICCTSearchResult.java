package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchResult of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTSearchResult extends ICCT
{
    public ICCTSearchResult(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAllAppearances(String string, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askAllAppearances", new Object[] { string, uidSeqHolder });
    }

    public void askAllBOMLines(String string, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askAllBOMLines", new Object[] { string, uidSeqHolder });
    }

    public void askBOMLineNumber(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askBOMLineNumber", new Object[] { string, intHolder });
    }

    public void askNextBOMLines(String string, int int1, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askNextBOMLines", new Object[] { string, int1, uidSeqHolder });
    }

    public void create(Object object, Object object1, Object object2, String[] strings, String[] strings4, String[] strings5, ICSProperty_s[] iCSPropertys, Object object7, String[] strings8, String[] strings9, uidSeqValue_u uidSeqValue, double double11, boolean boolean12, int int13, double[] doubles, double[] doubles15, StringHolder stringHolder, StringHolder stringHolder17) throws ICCTException
    {
        invoke("create", new Object[] { object, object1, object2, strings, strings4, strings5, iCSPropertys, object7, strings8, strings9, uidSeqValue, double11, boolean12, int13, doubles, doubles15, stringHolder, stringHolder17 });
    }
}
