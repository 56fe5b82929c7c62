package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppInterface of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAppInterface extends ICCT
{
    public ICCTAppInterface(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createPublishRequest(String string, String string1, String string2, String string3, StringHolder stringHolder) throws ICCTException
    {
        invoke("createPublishRequest", new Object[] { string, string1, string2, string3, stringHolder });
    }

    public void createSyncRequest(String string, String string1, String string2, StringHolder stringHolder) throws ICCTException
    {
        invoke("createSyncRequest", new Object[] { string, string1, string2, stringHolder });
    }

    public void deleteRequest(String string, String string1) throws ICCTException
    {
        invoke("deleteRequest", new Object[] { string, string1 });
    }

    public void exportObjects(String string, String[] strings, boolean boolean2, boolean boolean3) throws ICCTException
    {
        invoke("exportObjects", new Object[] { string, strings, boolean2, boolean3 });
    }

    public void generatePortfolio(String string, String[] strings, String string2, String string3, boolean boolean4) throws ICCTException
    {
        invoke("generatePortfolio", new Object[] { string, strings, string2, string3, boolean4 });
    }

    public void getPortfolioChildPages(String string, String string1, uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("getPortfolioChildPages", new Object[] { string, string1, uidSeqHolder });
    }

    public void refreshImportCache(String string) throws ICCTException
    {
        invoke("refreshImportCache", new Object[] { string });
    }

    public void setTransferMode(String string, String string1, short short2) throws ICCTException
    {
        invoke("setTransferMode", new Object[] { string, string1, short2 });
    }

    public void updatePortfolio(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("updatePortfolio", new Object[] { string, string1, boolean2 });
    }
}
