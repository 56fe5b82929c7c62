package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTCAEModelItem of the server's client library, outside code.
 */
public class ICCTCAEModelItem
{
    public void createCAEModelItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue8, byte[][] bytess9, propertyData_u[] propertyDatas10, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder12, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14)
    {
    }

    public void executeBatchMeshing(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, int int3, byte[][] bytess, byte[][] bytess5, byte[][] bytess6, byte[][] bytess7, byte[][] bytess8, byte[][] bytess9, byte[][] bytess10, byte[][] bytess11, boolean boolean12, boolean boolean13, boolean boolean14)
    {
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2)
    {
    }

    public void launchSimProcess(byte[][] bytess, stringValue_u stringValue, stringValue_u stringValue2, uidSeqValue_u uidSeqValue, uidSeqValue_u uidSeqValue4, uidSeqValue_u uidSeqValue5, int[] ints, int[][] intss, Object object, byte[][] bytess9, byte[][] bytess10, boolean boolean11, boolean boolean12, stringValue_u stringValue13, byte[][] bytess14, byte[][] bytess15, boolean boolean16, stringValue_u stringValue17, stringValue_u stringValue18, boolean boolean19, stringValue_u stringValue20, stringValue_u stringValue21, boolean boolean22, stringValue_u stringValue23, stringValue_u stringValue24)
    {
    }
}
