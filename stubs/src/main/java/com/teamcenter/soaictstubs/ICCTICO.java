package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTICO of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTICO extends ICCT
{
    public ICCTICO(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askICSProperties(String string, icspropSeqHolder icspropSeqHolder) throws ICCTException
    {
        invoke("askICSProperties", new Object[] { string, icspropSeqHolder });
    }

    public void askICSPropertyDescriptors(String string, icsviewattrSeqHolder icsviewattrSeqHolder) throws ICCTException
    {
        invoke("askICSPropertyDescriptors", new Object[] { string, icsviewattrSeqHolder });
    }
}
