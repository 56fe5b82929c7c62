package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIDCLine of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTIDCLine extends ICCT
{
    public ICCTIDCLine(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void bomCompareSetStopLines(String string, String[] strings) throws ICCTException
    {
        invoke("bomCompareSetStopLines", new Object[] { string, strings });
    }

    public void listChildren(String string, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder2) throws ICCTException
    {
        invoke("listChildren", new Object[] { string, uidValueSeqHolder, uidValueSeqHolder2 });
    }
}
