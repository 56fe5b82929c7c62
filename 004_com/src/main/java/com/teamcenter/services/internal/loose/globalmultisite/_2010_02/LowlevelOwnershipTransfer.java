package com.teamcenter.services.internal.loose.globalmultisite._2010_02;

public interface LowlevelOwnershipTransfer
{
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
