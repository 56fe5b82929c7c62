package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTGDELink of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTGDELink extends ICCTForm
{
    public ICCTGDELink(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createGDELink(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createGDELink", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createGDELinkType(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createGDELinkType", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getGDELinkTypes(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getGDELinkTypes", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }
}
