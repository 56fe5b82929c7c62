package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaGrouping of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaGrouping extends ICCT
{
    public ICCTSearchCriteriaGrouping(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, int int1, String[] strings, int int3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, strings, int3, stringHolder, stringHolder5 });
    }

    public void getSearchCriteriaOperator(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getSearchCriteriaOperator", new Object[] { string, intHolder });
    }

    public void getSubCriteria(String string, IntHolder intHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getSubCriteria", new Object[] { string, intHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }
}
