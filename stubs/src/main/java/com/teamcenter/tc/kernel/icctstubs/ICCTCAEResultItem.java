package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTCAEResultItem of the server's client library, outside code.
 */
public class ICCTCAEResultItem
{
    public void createCAEResultItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue8, byte[][] bytess9, propertyData_u[] propertyDatas10, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder12, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14)
    {
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2)
    {
    }
}
