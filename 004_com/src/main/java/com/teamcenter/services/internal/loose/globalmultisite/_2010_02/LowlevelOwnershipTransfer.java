/*
 * Declares three ownership-transfer operations, each starting with a string argument and returning
 * its own empty response class. The 2010_09 interface reuses this version's objects response for
 * its five-argument lookup.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2010_02;

public interface LowlevelOwnershipTransfer
{
    public LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse getObjectsForOwnershipTransfer(String string, int int1, boolean boolean2);

    public LowlevelOwnershipTransfer.TransferOwnershipResponse transferOwnership(String string, boolean boolean1, boolean boolean2, String string3);

    public LowlevelOwnershipTransfer.UpdateOwnershipTransferResponse updateOwnershipTransfer(String string, int int1, boolean boolean2, boolean boolean3, String string4);

    public class ObjectsForOwnershipTransferResponse
    {
    }

    public class TransferOwnershipResponse
    {
    }

    public class UpdateOwnershipTransferResponse
    {
    }
}
