package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearanceConfigContext of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppearanceConfigContext extends ICCT
{
    public ICCTAppearanceConfigContext(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void find(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void isSuitableRevisionRule(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isSuitableRevisionRule", new Object[] { string, booleanHolder });
    }
}
