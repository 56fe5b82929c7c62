/*
 * Declares the ownership recovery contract. Transactions are found with a search-info holder and
 * deleted by a string. Ownership is recovered from a string and a boolean, either directly or
 * through a briefcase, and both forms return the same response class.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2020_01;

import com.teamcenter.soa.client.model.ServiceData;

public interface OwnershipRecovery
{
    public ServiceData deleteOtTransaction(String string);

    public OwnershipRecovery.OtTransactionResponse findOtTransactions(OwnershipRecovery.OtSearchInfo otSearchInfo);

    public OwnershipRecovery.RecoverOwnershipResponse recoverOwnership(String string, boolean boolean1);

    public OwnershipRecovery.RecoverOwnershipResponse recoverOwnershipUsingBriefcase(String string, boolean boolean1);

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
