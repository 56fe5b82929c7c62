package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearance of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAppearance extends ICCT
{
    public ICCTAppearance(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void find(String string, String string1, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue3, stringSeqValue_u stringSeqValue4, stringSeqValue_u stringSeqValue5, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder7) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, stringSeqValue, stringSeqValue3, stringSeqValue4, stringSeqValue5, uidSeqHolder, uidSeqHolder7 });
    }

    public void findAppearances(String string, String string1, String string2, String string3, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("findAppearances", new Object[] { string, string1, string2, string3, uidSeqHolder });
    }
}
