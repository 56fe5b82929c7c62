package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearanceRoot of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAppearanceRoot extends ICCT
{
    public ICCTAppearanceRoot(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void destroyEverything(String string) throws ICCTException
    {
        invoke("destroyEverything", new Object[] { string });
    }

    public void find(String string, String string1, String string2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, string2, uidSeqHolder, uidSeqHolder4 });
    }
}
