package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for TCClassFactory of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class TCClassFactory extends ICCT
{
    public TCClassFactory(Connection connection, String uid)
    {
        super(connection, "TCClassFactory", uid);
    }

    public void getTCClass(String string, TCClassHolder tCClassHolder) throws ICCTException
    {
        invoke("getTCClass", new Object[] { string, tCClassHolder });
    }

    public void getTCClasses(String[] strings, TCClassSeq_tHolder tCClassSeqHolder) throws ICCTException
    {
        invoke("getTCClasses", new Object[] { strings, tCClassSeqHolder });
    }
}
