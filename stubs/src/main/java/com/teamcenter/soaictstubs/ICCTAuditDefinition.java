package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAuditDefinition of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTAuditDefinition extends ICCT
{
    public ICCTAuditDefinition(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addAuditProperties(String string, String[] strings) throws ICCTException
    {
        invoke("addAuditProperties", new Object[] { string, strings });
    }

    public void create(String string, String string1, String[] strings, int int3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, strings, int3, string4, string5, stringHolder, stringHolder7 });
    }

    public void find(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("find", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getArchiveMedia(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getArchiveMedia", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getAuditProperties(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAuditProperties", new Object[] { string, stringSeqValueHolder });
    }

    public void getAuditableTypeNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAuditableTypeNames", new Object[] { stringSeqValueHolder });
    }

    public void getAuditableTypes(uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getAuditableTypes", new Object[] { uidSeqValueHolder });
    }

    public void getDefinedObjectType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getDefinedObjectType", new Object[] { string, stringHolder });
    }

    public void getEventType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getEventType", new Object[] { string, stringHolder });
    }

    public void getLogHandler(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getLogHandler", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getMaxDaysKept(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getMaxDaysKept", new Object[] { string, intHolder });
    }

    public void getStorageType(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getStorageType", new Object[] { string, intHolder });
    }

    public void removeAuditProperties(String string, String[] strings) throws ICCTException
    {
        invoke("removeAuditProperties", new Object[] { string, strings });
    }

    public void setArchiveMedia(String string, String string1) throws ICCTException
    {
        invoke("setArchiveMedia", new Object[] { string, string1 });
    }

    public void setLogHandler(String string, String string1) throws ICCTException
    {
        invoke("setLogHandler", new Object[] { string, string1 });
    }

    public void setMaxDaysKept(String string, int int1) throws ICCTException
    {
        invoke("setMaxDaysKept", new Object[] { string, int1 });
    }

    public void setStorageType(String string, int int1) throws ICCTException
    {
        invoke("setStorageType", new Object[] { string, int1 });
    }
}
