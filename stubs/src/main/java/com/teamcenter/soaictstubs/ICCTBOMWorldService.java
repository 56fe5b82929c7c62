package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBOMWorldService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTBOMWorldService extends ICCT
{
    public ICCTBOMWorldService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTBOMWorldService(Connection connection)
    {
        super(connection, "BOMWorldService", null);
    }

    public void changedAllLines() throws ICCTException
    {
        invoke("changedAllLines", new Object[] {});
    }

    public void getAllBOMWindows(uidSeq_tHolder uidSeqHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getAllBOMWindows", new Object[] { uidSeqHolder, stringHolder });
    }

    public void notifyIcItemChanged(String string) throws ICCTException, java.io.UnsupportedEncodingException
    {
        invoke("notifyIcItemChanged", new Object[] { string });
    }

    public void notifyIcesChanged(String[] strings) throws ICCTException, java.io.UnsupportedEncodingException
    {
        invoke("notifyIcesChanged", new Object[] { strings });
    }

    public void resetFormattedBOMLineTitles() throws ICCTException
    {
        invoke("resetFormattedBOMLineTitles", new Object[] {});
    }
}
