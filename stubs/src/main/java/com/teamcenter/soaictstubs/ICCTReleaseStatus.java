package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTReleaseStatus of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTReleaseStatus extends ICCT
{
    public ICCTReleaseStatus(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getEffectivities(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getEffectivities", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void initialize(Object object, String string) throws ICCTException
    {
        invoke("initialize", new Object[] { object, string });
    }
}
