package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTStructureMapItemRevision of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTStructureMapItemRevision extends ICCTItemRevision
{
    public ICCTStructureMapItemRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void getDomain(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getDomain", new Object[] { string, stringHolder });
    }

    public void getLastValidationDate(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getLastValidationDate", new Object[] { string, stringHolder });
    }

    public void getRuleNames(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getRuleNames", new Object[] { string, stringSeqHolder });
    }

    public void getSchemaVersion(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getSchemaVersion", new Object[] { string, stringHolder });
    }

    public void setDomain(String string, String string1) throws ICCTException
    {
        invoke("setDomain", new Object[] { string, string1 });
    }

    public void setLastValidationDate(String string) throws ICCTException
    {
        invoke("setLastValidationDate", new Object[] { string });
    }

    public void setRuleNames(String string, int int1, String[] strings) throws ICCTException
    {
        invoke("setRuleNames", new Object[] { string, int1, strings });
    }

    public void setSchemaVersion(String string, String string1) throws ICCTException
    {
        invoke("setSchemaVersion", new Object[] { string, string1 });
    }

    public void validateStructureMap(String string, StringHolder stringHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("validateStructureMap", new Object[] { string, stringHolder, booleanHolder });
    }
}
