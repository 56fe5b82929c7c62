package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTGDE of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTGDE extends ICCTForm
{
    public ICCTGDE(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createGDE(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createGDE", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createGDEType(String string, String string1, int int2, String[] strings, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createGDEType", new Object[] { string, string1, int2, strings, stringHolder, stringHolder5 });
    }

    public void getGDETypes(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getGDETypes", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }
}
