/*
 * Adds a five-argument form of the objects-for-transfer lookup that returns the 2010_02 response
 * type.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2010_09;

public interface LowlevelOwnershipTransfer
{
    public com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse getObjectsForOwnershipTransfer(String string, int int1, boolean boolean2, String string3, String string4);
}
