package com.teamcenter.soaictstubs;

import com.teamcenter.schemas.soa._2006_03.base.PropertyValue;
import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaSavedQuery of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaSavedQuery extends ICCT
{
    public ICCTSearchCriteriaSavedQuery(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, int int2, String[] strings, String[] strings4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, int2, strings, strings4, stringHolder, stringHolder6 });
    }

    public void getEntries(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getEntries", new Object[] { string, intHolder, stringSeqValueHolder });
    }

    public void getQueryName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getQueryName", new Object[] { string, stringHolder });
    }

    public PropertyValue getValues(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        return (PropertyValue) invoke("getValues", new Object[] { string, intHolder, stringSeqValueHolder });
    }
}
