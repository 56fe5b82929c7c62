package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTCMPlmXml of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTTCMPlmXml extends ICCT
{
    public ICCTTCMPlmXml(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void exportXML(String[] strings, String string, String string2, StringHolder stringHolder) throws ICCTException
    {
        invoke("exportXML", new Object[] { strings, string, string2, stringHolder });
    }

    public void importXML(String string, String string1, String string2, StringHolder stringHolder, uidSeq_tHolder uidSeqHolder, IntHolder intHolder) throws ICCTException
    {
        invoke("importXML", new Object[] { string, string1, string2, stringHolder, uidSeqHolder, intHolder });
    }
}
