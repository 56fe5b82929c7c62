/*
 * Sends ownership-recovery operations to the server through the connection's REST sender:
 * transaction lookup and deletion, and recovery from an input file or briefcase. Each method
 * pushes a request id, starts a Monitor mark and packs its parameters into an Object array. It
 * then calls invoke3 on the single 2020-01 port with the 2020-01 interface class and clears the
 * client data model unless caching is on. Last, it ends the mark and pops the request id in
 * finally. The sender and connection are captured once in the constructor and shared by all four
 * methods.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class OwnershipRecoveryRestBindingStub extends com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryService {

    /**
     * Fetched once from the connection and reused for every call and request-id push and pop.
     */
    private Sender restSender;
    /**
     * Read after each call for the caching option and for the client data model.
     */
    private Connection localConnection;

    public OwnershipRecoveryRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * All four recovery operations are routed through this one port.
     */
    final static String OWNERSHIPRECOVERY_202001_PORT_NAME = "Internal-GlobalMultiSite-2020-01-OwnershipRecovery";

    /**
     * Returns plain ServiceData rather than a dedicated response type; sourceSiteId is the only
     * argument sent.
     */
    public com.teamcenter.soa.client.model.ServiceData deleteOtTransaction(java.lang.String sourceSiteId) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.deleteOtTransaction");

            java.lang.Object[] inputArgs = new java.lang.Object[] {sourceSiteId};
            // The cast throws ClassCastException if invoke3 returns another type, and in that case
            // markEnd and the cache clearing are skipped.
            com.teamcenter.soa.client.model.ServiceData result = (com.teamcenter.soa.client.model.ServiceData)restSender.invoke3(OWNERSHIPRECOVERY_202001_PORT_NAME, "deleteOtTransaction", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.class);

            // The comparison is exact and case-sensitive: only the string "true" keeps cached
            // model objects, and any other value empties the client data model.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.deleteOtTransaction");
            return result;

        } finally  {
            // Runs on every exit, keeping push and pop balanced even when invoke3 throws.
            restSender.popRequestId();
        }
    }

    

    /**
     * The search criteria travel as one structured argument, so inputArgs holds a single element.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.OtTransactionResponse findOtTransactions(com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.OtSearchInfo otSearchInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.findOtTransactions");

            java.lang.Object[] inputArgs = new java.lang.Object[] {otSearchInfo};
            // Result is cast to OtTransactionResponse; a mismatched type ends the method with
            // ClassCastException before the cache clearing and markEnd.
            com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.OtTransactionResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.OtTransactionResponse)restSender.invoke3(OWNERSHIPRECOVERY_202001_PORT_NAME, "findOtTransactions", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.findOtTransactions");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }

    

    /**
     * inputFile is sent as a string and verbose as a boxed Boolean; this method does not open or
     * read the file itself.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse recoverOwnership(java.lang.String inputFile, boolean verbose) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.recoverOwnership");

            java.lang.Object[] inputArgs = new java.lang.Object[] {inputFile, verbose};
            com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse)restSender.invoke3(OWNERSHIPRECOVERY_202001_PORT_NAME, "recoverOwnership", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.recoverOwnership");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }

    

    /**
     * Same parameters and response type as recoverOwnership; only the operation name sent to the
     * server differs.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse recoverOwnershipUsingBriefcase(java.lang.String inputFile, boolean verbose) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.recoverOwnershipUsingBriefcase");

            java.lang.Object[] inputArgs = new java.lang.Object[] {inputFile, verbose};
            com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.RecoverOwnershipResponse)restSender.invoke3(OWNERSHIPRECOVERY_202001_PORT_NAME, "recoverOwnershipUsingBriefcase", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.OwnershipRecoveryRestBindingStub.recoverOwnershipUsingBriefcase");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }

     
}
