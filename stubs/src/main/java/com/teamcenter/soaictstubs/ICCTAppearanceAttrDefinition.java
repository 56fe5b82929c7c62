package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppearanceAttrDefinition of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppearanceAttrDefinition extends ICCT
{
    public ICCTAppearanceAttrDefinition(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askName", new Object[] { string, stringHolder });
    }

    public void askNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askNames", new Object[] { stringSeqValueHolder });
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void deleteInstances(String string) throws ICCTException
    {
        invoke("deleteInstances", new Object[] { string });
    }

    public void list(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("list", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }
}
