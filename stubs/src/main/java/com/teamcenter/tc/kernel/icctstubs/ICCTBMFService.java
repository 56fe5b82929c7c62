package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTBMFService of the server's client library, outside code.
 */
public class ICCTBMFService
{
    public void createBMOperationsForProperty(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void createBMOperationsForType(byte[] bytes, byte[] bytes1, int int2, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void createExtension(byte[] bytes, byte[] bytes1, int int2, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, byteSeq_tHolder byteSeqHolder)
    {
    }

    public void deleteBMOperation(byte[] bytes)
    {
    }

    public void deleteExtension(byte[] bytes)
    {
    }

    public void getAllExtensions(int int0, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void getAvailableExtensForProperty(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void getAvailableExtensForType(byte[] bytes, byte[] bytes1, int int2, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void getBMOperationsForProperty(byte[] bytes, byte[] bytes1, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4)
    {
    }

    public void getBMOperationsForType(byte[] bytes, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3)
    {
    }

    public void getDescsOwners(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, bmfExtensionDescDetail_s[] bmfExtensionDescDetails, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void getExtensionDetails(byte[] bytes, stringValue_uHolder stringValueHolder, stringValue_uHolder stringValueHolder2, IntHolder intHolder, BooleanHolder booleanHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder6)
    {
    }

    public void getExtensionPointDetails(byte[] bytes, stringValue_uHolder stringValueHolder, IntHolder intHolder, BooleanHolder booleanHolder, stringValue_uHolder stringValueHolder4, bmfExtensionDescDetailSeq_tHolder bmfExtensionDescDetailSeqHolder, BooleanHolder booleanHolder6)
    {
    }

    public void getExtensionPointsForOperation(byte[] bytes, uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, longSeqValue_uHolder longSeqValueHolder)
    {
    }

    public void getOverriddenSubTypes(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void insertExtension(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail, int int3)
    {
    }

    public void removeExtensionFromExtenPnt(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail)
    {
    }

    public void updateExtensionDetails(byte[] bytes, byte[] bytes1, byte[] bytes2, int int3, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue5)
    {
    }

    public void updateExtensionPointDesc(byte[] bytes, byte[] bytes1, bmfExtensionDescDetail_s bmfExtensionDescDetail)
    {
    }
}
