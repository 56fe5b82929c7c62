package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTStructureMapItemRevision of the server's client library, outside code.
 */
public class ICCTStructureMapItemRevision
{
    public void getDomain(byte[] bytes, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void getLastValidationDate(byte[] bytes, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void getRuleNames(byte[] bytes, stringSeq_tHolder stringSeqHolder)
    {
    }

    public void getSchemaVersion(byte[] bytes, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void setDomain(byte[] bytes, stringValue_u stringValue)
    {
    }

    public void setLastValidationDate(byte[] bytes)
    {
    }

    public void setRuleNames(byte[] bytes, int int1, byte[][] bytess)
    {
    }

    public void setSchemaVersion(byte[] bytes, stringValue_u stringValue)
    {
    }

    public void validateStructureMap(byte[] bytes, stringValue_uHolder stringValueHolder, BooleanHolder booleanHolder)
    {
    }
}
