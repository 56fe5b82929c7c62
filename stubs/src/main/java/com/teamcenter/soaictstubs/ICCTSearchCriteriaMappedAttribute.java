package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSearchCriteriaMappedAttribute of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSearchCriteriaMappedAttribute extends ICCT
{
    public ICCTSearchCriteriaMappedAttribute(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, int int3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, int3, stringHolder, stringHolder5 });
    }

    public void getAttrComparator(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getAttrComparator", new Object[] { string, intHolder });
    }

    public void getName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getName", new Object[] { string, stringHolder });
    }

    public void getValue(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getValue", new Object[] { string, stringHolder });
    }
}
