/*
 * Each operation puts its arguments, in parameter order, into an Object array and passes that
 * array with its own name to invoke of the superclass, so each holder is handed over as the same
 * object for that call to fill, and int arguments are boxed; the one-argument constructor uses the
 * type name BMFService and a null uid.
 */
package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;

/**
 * Stand-in for ICCTBMFService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTBMFService extends com.teamcenter.soaictstubs.ICCT
{
    public ICCTBMFService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTBMFService(Connection connection)
    {
        super(connection, "BMFService", null);
    }

    public void createBMOperationsForProperty(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("createBMOperationsForProperty", new Object[] { bytes, bytes1, bytes2, int3, bmfExtensionDescDetails, byteSeqHolder });
    }

    public void createBMOperationsForType(byte[] bytes, byte[] bytes1, int int2, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("createBMOperationsForType", new Object[] { bytes, bytes1, int2, bmfExtensionDescDetails, byteSeqHolder });
    }

    public void createExtension(byte[] bytes, byte[] bytes1, int int2, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("createExtension", new Object[] { bytes, bytes1, int2, stringSeqValue, stringSeqValue4, byteSeqHolder });
    }

    public void deleteBMOperation(byte[] bytes) throws ICCTException
    {
        invoke("deleteBMOperation", new Object[] { bytes });
    }

    public void deleteExtension(byte[] bytes) throws ICCTException
    {
        invoke("deleteExtension", new Object[] { bytes });
    }

    public void getAllExtensions(int int0, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAllExtensions", new Object[] { int0, uidSeqValueHolder, stringSeqValueHolder });
    }

    public void getAvailableExtensForProperty(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAvailableExtensForProperty", new Object[] { bytes, bytes1, bytes2, int3, uidSeqValueHolder, stringSeqValueHolder });
    }

    public void getAvailableExtensForType(byte[] bytes, byte[] bytes1, int int2, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAvailableExtensForType", new Object[] { bytes, bytes1, int2, uidSeqValueHolder, stringSeqValueHolder });
    }

    public void getBMOperationsForProperty(byte[] bytes, byte[] bytes1, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("getBMOperationsForProperty", new Object[] { bytes, bytes1, uidSeqValueHolder, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void getBMOperationsForType(byte[] bytes, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("getBMOperationsForType", new Object[] { bytes, uidSeqValueHolder, stringSeqValueHolder, stringSeqValueHolder3 });
    }

    public void getDescsOwners(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getDescsOwners", new Object[] { bytes, bytes1, bytes2, int3, bmfExtensionDescDetails, stringSeqValueHolder });
    }

    public void getExtensionDetails(byte[] bytes, stringValue_uHolder stringValueHolder, stringValue_uHolder stringValueHolder2, IntHolder intHolder, BooleanHolder booleanHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder6) throws ICCTException
    {
        invoke("getExtensionDetails", new Object[] { bytes, stringValueHolder, stringValueHolder2, intHolder, booleanHolder, stringSeqValueHolder, stringSeqValueHolder6 });
    }

    public void getExtensionPointDetails(byte[] bytes, stringValue_uHolder stringValueHolder, IntHolder intHolder, BooleanHolder booleanHolder, stringValue_uHolder stringValueHolder4, bmfExtensionDescDetailSeq_tHolder bmfExtensionDescDetailSeqHolder, BooleanHolder booleanHolder6) throws ICCTException
    {
        invoke("getExtensionPointDetails", new Object[] { bytes, stringValueHolder, intHolder, booleanHolder, stringValueHolder4, bmfExtensionDescDetailSeqHolder, booleanHolder6 });
    }

    public void getExtensionPointsForOperation(byte[] bytes, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getExtensionPointsForOperation", new Object[] { bytes, uidSeqValueHolder, stringSeqValueHolder, stringSeqValueHolder3, longSeqValueHolder });
    }

    public void getOverriddenSubTypes(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getOverriddenSubTypes", new Object[] { bytes, bytes1, bytes2, int3, stringSeqValueHolder });
    }

    public void insertExtension(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail, int int3) throws ICCTException
    {
        invoke("insertExtension", new Object[] { bytes, bytes1, bmfExtensionDescDetail, int3 });
    }

    public void removeExtensionFromExtenPnt(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail) throws ICCTException
    {
        invoke("removeExtensionFromExtenPnt", new Object[] { bytes, bytes1, bmfExtensionDescDetail });
    }

    public void updateExtensionDetails(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue5) throws ICCTException
    {
        invoke("updateExtensionDetails", new Object[] { bytes, bytes1, bytes2, int3, stringSeqValue, stringSeqValue5 });
    }

    public void updateExtensionPointDesc(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail) throws ICCTException
    {
        invoke("updateExtensionPointDesc", new Object[] { bytes, bytes1, bmfExtensionDescDetail });
    }
}
