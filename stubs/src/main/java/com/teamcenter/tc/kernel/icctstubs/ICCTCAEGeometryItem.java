package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTItem;

/**
 * Stand-in for ICCTCAEGeometryItem of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTCAEGeometryItem extends ICCTItem
{
    public ICCTCAEGeometryItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createCAEGeometryItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue8, byte[][] bytess9, propertyData_u[] propertyDatas10, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder12, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14) throws ICCTException
    {
        invoke("createCAEGeometryItem", new Object[] { stringValue, stringValue1, stringValue2, stringValue3, stringValue4, uidValue, bytess, propertyDatas, uidValue8, bytess9, propertyDatas10, byteSeqHolder, byteSeqHolder12, byteSeqHolder13, byteSeqHolder14 });
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { bytes, uidValueHolder, uidValueHolder2 });
    }
}
