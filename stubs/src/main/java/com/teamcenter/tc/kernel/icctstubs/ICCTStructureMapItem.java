package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTStructureMapItem of the server's client library, outside code.
 */
public class ICCTStructureMapItem
{
    public void createStructureMapItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, stringValue_u stringValue5, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue9, byte[][] bytess10, propertyData_u[] propertyDatas11, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14, byteSeq_tHolder byteSeqHolder15)
    {
    }

    public void executeDataMap(uidValue_u uidValue, stringValue_u stringValue, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder3, stringValue_uHolder stringValueHolder)
    {
    }

    public void executeStructureMap(uidValue_u uidValue, uidValue_u uidValue1, stringValue_u stringValue, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder4, stringValue_uHolder stringValueHolder)
    {
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2)
    {
    }

    public void generateNodeXML(uidValue_u uidValue, stringValue_uHolder stringValueHolder)
    {
    }
}
