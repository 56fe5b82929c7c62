package com.teamcenter.services.internal.loose.globalmultisite._2020_01;

public interface OwnershipRecovery
{
    public class OtSearchInfo
    {
    }

    public class OtTransactionResponse
    {
    }

    public class RecoverOwnershipResponse
    {
    }
}
