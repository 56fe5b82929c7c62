package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRequestObject of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTRequestObject extends ICCT
{
    public ICCTRequestObject(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, short short1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, short1, string2, string3, string4, stringHolder, stringHolder6 });
    }

    public void getSecuredFiles(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, uidSeqValue_uHolder uidSeqValueHolder, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("getSecuredFiles", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, uidSeqValueHolder, longSeqHolder });
    }

    public void process(String string) throws ICCTException
    {
        invoke("process", new Object[] { string });
    }
}
