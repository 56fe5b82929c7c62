package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIncrementalChangeElement of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTIncrementalChangeElement extends ICCT
{
    public ICCTIncrementalChangeElement(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, int int4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, int4, stringHolder, stringHolder6 });
    }

    public void find(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getParentAndChildComponents(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4, StringHolder stringHolder5) throws ICCTException
    {
        invoke("getParentAndChildComponents", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4, stringHolder5 });
    }

    public void splitIncrementalChange(String string, String[] strings, String string2) throws ICCTException
    {
        invoke("splitIncrementalChange", new Object[] { string, strings, string2 });
    }
}
