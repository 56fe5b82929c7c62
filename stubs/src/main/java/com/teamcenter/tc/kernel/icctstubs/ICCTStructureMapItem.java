package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICCTItem;

/**
 * Stand-in for ICCTStructureMapItem of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTStructureMapItem extends ICCTItem
{
    public ICCTStructureMapItem(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createStructureMapItem(stringValue_u stringValue, stringValue_u stringValue1, stringValue_u stringValue2, stringValue_u stringValue3, stringValue_u stringValue4, stringValue_u stringValue5, uidValue_u uidValue, byte[][] bytess, propertyData_u[] propertyDatas, uidValue_u uidValue9, byte[][] bytess10, propertyData_u[] propertyDatas11, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder13, byteSeq_tHolder byteSeqHolder14, byteSeq_tHolder byteSeqHolder15) throws ICCTException
    {
        invoke("createStructureMapItem", new Object[] { stringValue, stringValue1, stringValue2, stringValue3, stringValue4, stringValue5, uidValue, bytess, propertyDatas, uidValue9, bytess10, propertyDatas11, byteSeqHolder, byteSeqHolder13, byteSeqHolder14, byteSeqHolder15 });
    }

    public void executeDataMap(uidValue_u uidValue, stringValue_u stringValue, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder3, stringValue_uHolder stringValueHolder) throws ICCTException
    {
        invoke("executeDataMap", new Object[] { uidValue, stringValue, byteSeqHolder, byteSeqHolder3, stringValueHolder });
    }

    public void executeStructureMap(uidValue_u uidValue, uidValue_u uidValue1, stringValue_u stringValue, byteSeq_tHolder byteSeqHolder, byteSeq_tHolder byteSeqHolder4, stringValue_uHolder stringValueHolder) throws ICCTException
    {
        invoke("executeStructureMap", new Object[] { uidValue, uidValue1, stringValue, byteSeqHolder, byteSeqHolder4, stringValueHolder });
    }

    public void find(byte[] bytes, uidValue_uHolder uidValueHolder, uidValue_uHolder uidValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { bytes, uidValueHolder, uidValueHolder2 });
    }

    public void generateNodeXML(uidValue_u uidValue, stringValue_uHolder stringValueHolder) throws ICCTException
    {
        invoke("generateNodeXML", new Object[] { uidValue, stringValueHolder });
    }
}
