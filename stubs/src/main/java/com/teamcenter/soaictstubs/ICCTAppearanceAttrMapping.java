package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearanceAttrMapping of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppearanceAttrMapping extends ICCT
{
    public ICCTAppearanceAttrMapping(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(uidSeqValue_u uidSeqValue, uidSeqValue_u uidSeqValue1, boolean boolean2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { uidSeqValue, uidSeqValue1, boolean2, stringHolder, stringHolder4 });
    }
}
