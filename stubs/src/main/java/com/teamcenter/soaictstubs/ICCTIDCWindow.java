package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTIDCWindow of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTIDCWindow extends ICCT
{
    public ICCTIDCWindow(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void changeTopLine(String string, String string1) throws ICCTException
    {
        invoke("changeTopLine", new Object[] { string, string1 });
    }

    public void close(String string) throws ICCTException
    {
        invoke("close", new Object[] { string });
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findLinesWithAbsOccID(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("findLinesWithAbsOccID", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void findLinesWithAbsOccORAPN(String string, boolean boolean1, String string2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("findLinesWithAbsOccORAPN", new Object[] { string, boolean1, string2, uidSeqHolder, uidSeqHolder4 });
    }

    public void getRoots(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2) throws ICCTException
    {
        invoke("getRoots", new Object[] { string, uidSeqHolder, uidSeqHolder2 });
    }

    public void setWindowTopLine(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("setWindowTopLine", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }
}
