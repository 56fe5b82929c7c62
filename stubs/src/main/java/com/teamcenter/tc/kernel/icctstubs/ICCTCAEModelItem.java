package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTItem;

/**
 * Stand-in for ICCTCAEModelItem of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTCAEModelItem extends ICCTItem
{
    public ICCTCAEModelItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEModelItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue8, byte[][] bytess9, propertyData_u[] propertyDatas10, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder12, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14) throws ICCTException
    {
        invoke("createCAEModelItem", new Object[] { stringValue, stringValue1, stringValue2, stringValue3, stringValue4, uidValue, bytess, propertyDatas, uidValue8, bytess9, propertyDatas10, byteSeqHolder, byteSeqHolder12, byteSeqHolder13, byteSeqHolder14 });
    }

    public void executeBatchMeshing(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, int int3, byte[][] bytess, byte[][] bytess5, byte[][] bytess6, byte[][] bytess7, byte[][] bytess8, byte[][] bytess9, byte[][] bytess10, byte[][] bytess11, boolean boolean12, boolean boolean13, boolean boolean14) throws ICCTException
    {
        invoke("executeBatchMeshing", new Object[] { stringValue, stringValue1, stringValue2, int3, bytess, bytess5, bytess6, bytess7, bytess8, bytess9, bytess10, bytess11, boolean12, boolean13, boolean14 });
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { bytes, uidValueHolder, uidValueHolder2 });
    }

    public void launchSimProcess(byte[][] bytess, stringValue_u stringValue, stringValue_u stringValue2, uidSeqValue_u uidSeqValue, uidSeqValue_u uidSeqValue4, uidSeqValue_u uidSeqValue5, int[] ints, int[][] intss, Object object, byte[][] bytess9, byte[][] bytess10, boolean boolean11, boolean boolean12, stringValue_u stringValue13, byte[][] bytess14, byte[][] bytess15, boolean boolean16, stringValue_u stringValue17, stringValue_u stringValue18, boolean boolean19, stringValue_u stringValue20, stringValue_u stringValue21, boolean boolean22, stringValue_u stringValue23, stringValue_u stringValue24) throws ICCTException
    {
        invoke("launchSimProcess", new Object[] { bytess, stringValue, stringValue2, uidSeqValue, uidSeqValue4, uidSeqValue5, ints, intss, object, bytess9, bytess10, boolean11, boolean12, stringValue13, bytess14, bytess15, boolean16, stringValue17, stringValue18, boolean19, stringValue20, stringValue21, boolean22, stringValue23, stringValue24 });
    }
}
