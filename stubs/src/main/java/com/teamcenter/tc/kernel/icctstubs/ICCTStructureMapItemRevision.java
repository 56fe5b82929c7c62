package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTItemRevision;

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

    public void getDomain(byte[] bytes, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("getDomain", new Object[] { bytes, byteSeqHolder });
    }

    public void getLastValidationDate(byte[] bytes, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("getLastValidationDate", new Object[] { bytes, byteSeqHolder });
    }

    public void getRuleNames(byte[] bytes, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getRuleNames", new Object[] { bytes, stringSeqHolder });
    }

    public void getSchemaVersion(byte[] bytes, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("getSchemaVersion", new Object[] { bytes, byteSeqHolder });
    }

    public void setDomain(byte[] bytes, stringValue_u stringValue) throws ICCTException
    {
        invoke("setDomain", new Object[] { bytes, stringValue });
    }

    public void setLastValidationDate(byte[] bytes) throws ICCTException
    {
        invoke("setLastValidationDate", new Object[] { bytes });
    }

    public void setRuleNames(byte[] bytes, int int1, byte[][] bytess) throws ICCTException
    {
        invoke("setRuleNames", new Object[] { bytes, int1, bytess });
    }

    public void setSchemaVersion(byte[] bytes, stringValue_u stringValue) throws ICCTException
    {
        invoke("setSchemaVersion", new Object[] { bytes, stringValue });
    }

    public void validateStructureMap(byte[] bytes, stringValue_uHolder stringValueHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("validateStructureMap", new Object[] { bytes, stringValueHolder, booleanHolder });
    }
}
