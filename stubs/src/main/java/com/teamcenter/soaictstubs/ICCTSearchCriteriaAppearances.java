package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaAppearances of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaAppearances extends ICCT
{
    public ICCTSearchCriteriaAppearances(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, int int1, String[] strings, int int3, String[] strings4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, strings, int3, strings4, stringHolder, stringHolder6 });
    }

    public void getSelectedMEApprPathNodes(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getSelectedMEApprPathNodes", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getUnselectedMEApprPathNodes(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getUnselectedMEApprPathNodes", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }
}
