package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaInClass of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaInClass extends ICCT
{
    public ICCTSearchCriteriaInClass(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, int int2, int int3, int[] ints, String[] strings, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, int2, int3, ints, strings, stringHolder, stringHolder7 });
    }

    public void getIcsClass(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getIcsClass", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getIcsOptions(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getIcsOptions", new Object[] { string, intHolder });
    }

    public void getUnct(String string, IntHolder intHolder, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getUnct", new Object[] { string, intHolder, longSeqValueHolder });
    }

    public void getValue(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getValue", new Object[] { string, intHolder, stringSeqValueHolder });
    }
}
