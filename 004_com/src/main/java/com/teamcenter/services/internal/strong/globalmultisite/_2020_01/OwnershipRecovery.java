package com.teamcenter.services.internal.strong.globalmultisite._2020_01;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * 	Service for using the OT information to fix certain errors in Ownership Transfer.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/GlobalMultiSite/2020-01/OwnershipRecovery")
public interface OwnershipRecovery
{
    /**
     * One recorded ownership transfer transaction. transactionId must not be blank, because it is
     * the key passed to recoverOwnership and deleteOtTransaction. transactionDate has no default
     * and is null until set; siteId defaults to 0.
     */
    public static class OtTransactionInfo
    {
        /**  
         * An id describing the transaction. Cannot be blank
         */
        public String transactionId = "";
        /**  
         * A string describing the transaction type. The field is left blank for all purposes currently
         */
        public String transactionType = "";
        /**  
         * Site id from where the OT transaction was recorded.
         */
        public int siteId;
        /**  
         * Id of the user who triggered the transaction. This field is ignored currently
         */
        public String userId = "";
        /**  
         * Date obtained from the audit or the OT event when the ownership was transferred
         */
        public Calendar transactionDate;
        /**  
         * Name of the OTC or the OTT from where the briefcase was created and exported
         */
        public String briefcaseName = "";
    }

    /**
     * Result of findOtTransactions. The array starts empty. A match that has no transaction id is
     * not reported, so an empty array can still mean transfers happened in the window.
     */
    public static class OtTransactionResponse
    {
        /**  
         * Search results describing the transaction details
         */
        public OtTransactionInfo[] otTransactions = new OtTransactionInfo[0];
        /**  
         * Service Data
         */
        public ServiceData serviceData;
    }

    /**
     * Search filter for findOtTransactions. startDate and endDate bound the search window and are
     * both null unless set. Narrowing the window makes a single transactionId more likely, and
     * that id is what recoverOwnership needs, since it takes no date parameters.
     */
    public static class OtSearchInfo
    {
        /**  
         * A string describing the transaction type. The field is left blank for all purposes currently
         */
        public String transactionType = "";
        /**  
         * Site id from where the OT transaction was recorded.
         */
        public int siteId;
        /**  
         * Start date obtained from the audit or the events for a search window for searching OT transactions
         */
        public Calendar startDate;
        /**  
         * End Date obtained from the audit or the events for a search window for searching OT transactions
         */
        public Calendar endDate;
        /**  
         * Name of the OTC or the OTT from where the briefcase was created and exported
         */
        public String briefcaseName = "";
    }

    /**
     * Shared result of recoverOwnership and recoverOwnershipUsingBriefcase. The outcome is a CSV
     * report fetched through reportFmsTicket, not a list of recovered objects.
     */
    public static class RecoverOwnershipResponse
    {
        /**  
         * A FMS ticket used to download a CSV report indicating the recovery report
         */
        public String reportFmsTicket = "";
        /**  
         * Service Data
         */
        public ServiceData serviceData;
    }

    /**
     * This operation is invoked during special cases when the OT/OTC of an item or dataset framework fails and the http or the recorded response did not reach the SOA client. The operation will recover the ownership of the components created during the OT transfer. The operation looks up the OT framework tables (remote and parent) and try to get the owning site as source and use the existing OT/OTC to transfer the ownership of the objects. Please note that the objects are transferred to the notes site where the briefcase stub is owned to avoid those special cases where the items/datasets were not meant to transfer the ownership but has been accidentally transferred due to the issue with OT failure.
     */
    @InputParam(names={"transactionId", "dryRun"})
    public RecoverOwnershipResponse recoverOwnership(String transactionId, boolean dryRun);

    /**
     * This operation is invoked during special cases when the OT/OTC of an item or dataset framework fails and you have no idea about the http or may not have the recorded responses. However, if you have the BriefcaseUid, the operation will help you recover the ownership of the components created during the OT transfer. The operation looks up the OT framework tables (remote and parent) and try to get the owning site as source and use the existing OT/OTC to transfer the ownership of the objects. Please note that the objects are transferred to the notes site where the briefcase stub is owned to avoid those special cases where the items/datasets were not meant to transfer the ownership but has been accidentally transferred due to the issue with OT failure.
     */
    @InputParam(names={"briefcaseUid", "dryRun"})
    public RecoverOwnershipResponse recoverOwnershipUsingBriefcase(String briefcaseUid,
     boolean dryRun);

    /**
     * This operation is used to delete the transaction id.
     */
    @InputParam(names={"transactionId"})
    public ServiceData deleteOtTransaction(String transactionId);

    /**
     * This operation is invoked when the operation finds all the transactions matching the input conditions. It is recommended to have from and to date as present as possible to get the unique transaction id. If no transaction id is present for the input conditions, the transactions are not reported by the operation. The operation is recommended as the ownership recovery operation does not allow these kind of parameters
     */
    @InputParam(names={"otSearchInfo"})
    public OtTransactionResponse findOtTransactions(OtSearchInfo otSearchInfo);
}
