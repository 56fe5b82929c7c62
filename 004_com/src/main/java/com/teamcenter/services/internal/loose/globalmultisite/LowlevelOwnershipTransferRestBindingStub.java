/*
 * Forwards each low-level ownership transfer request to the server through the connection's REST
 * sender and returns the typed response. Every method follows the same sequence. It pushes a
 * request id, starts a Monitor timing mark, packs its parameters into an Object array in
 * declaration order, and calls invoke3 with a port name and interface class. It then clears the
 * client data model unless model caching is on, ends the timing mark, and pops the request id in a
 * finally block. The two port-name constants pick the interface version, and the shared restSender
 * and localConnection fields are set once in the constructor.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LowlevelOwnershipTransferRestBindingStub extends com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferService {

    /**
     * Sender fetched from the connection at construction time; it carries every invoke3 call and
     * every request-id push and pop pair.
     */
    private Sender restSender;
    /**
     * Kept so each method can read the model-caching option and reach the client data model after
     * its call.
     */
    private Connection localConnection;

    /**
     * Both fields are assigned here and never reassigned, so a stub stays bound to the connection
     * it was built with.
     */
    public LowlevelOwnershipTransferRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * Each port name is passed to invoke3 together with the versioned interface class of the same
     * version, so 2010-02 calls go with the _2010_02 class and 2010-09 calls with the _2010_09
     * class.
     */
    final static String LOWLEVELOWNERSHIPTRANSFER_201002_PORT_NAME = "Internal-GlobalMultiSite-2010-02-LowlevelOwnershipTransfer";
    final static String LOWLEVELOWNERSHIPTRANSFER_201009_PORT_NAME = "Internal-GlobalMultiSite-2010-09-LowlevelOwnershipTransfer";

    /**
     * Three-argument form sent to the 2010-02 port; the five-argument overload below adds two
     * type-filter strings and goes to the 2010-09 port.
     */
    @Deprecated
    public com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse getObjectsForOwnershipTransfer(java.lang.String siteUid, int objectCount, boolean mustBeReleased) {
        try {
            // Pushed before any other work so the id is in place for the request; the finally
            // block pops it on both normal return and exception.
            restSender.pushRequestId();
            // The timing label is the fully qualified method name, the same string markEnd
            // receives below.
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.getObjectsForOwnershipTransfer");

            // Values are packed in the same order as the method's parameters; primitives are
            // autoboxed, so objectCount becomes an Integer and mustBeReleased a Boolean.
            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUid, objectCount, mustBeReleased};
            // invoke3 returns Object, so the result is cast to the 2010-02 response type; a
            // returned object of any other type raises ClassCastException here.
            com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse)restSender.invoke3(LOWLEVELOWNERSHIPTRANSFER_201002_PORT_NAME, "getObjectsForOwnershipTransfer", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.class);

            // Unless the option string equals exactly "true" (case-sensitive, so "TRUE" still
            // clears), every object in the client data model is removed after the call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            // Reached only on normal return; if invoke3 or the cast throws, markEnd and the cache
            // clearing are skipped while the finally block still pops the request id.
            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.getObjectsForOwnershipTransfer");
            return result;

        } finally  {
            // Balances the push above on every exit path.
            restSender.popRequestId();
        }
    }
    

    /**
     * Sends the target site, the two flags and the client id to the 2010-02 transferOwnership
     * operation, using the same call sequence as the method above.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.TransferOwnershipResponse transferOwnership(java.lang.String targetSiteUid, boolean checkSyncState, boolean allowPartialTransfer, java.lang.String clientID) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.transferOwnership");

            java.lang.Object[] inputArgs = new java.lang.Object[] {targetSiteUid, checkSyncState, allowPartialTransfer, clientID};
            com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.TransferOwnershipResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.TransferOwnershipResponse)restSender.invoke3(LOWLEVELOWNERSHIPTRANSFER_201002_PORT_NAME, "transferOwnership", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.transferOwnership");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * statusCode is passed through unchanged as a boxed Integer; no range is checked on the client
     * side.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.UpdateOwnershipTransferResponse updateOwnershipTransfer(java.lang.String targetSiteUid, int statusCode, boolean verboseMode, boolean mustExecuteReplication, java.lang.String clientID) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.updateOwnershipTransfer");

            java.lang.Object[] inputArgs = new java.lang.Object[] {targetSiteUid, statusCode, verboseMode, mustExecuteReplication, clientID};
            com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.UpdateOwnershipTransferResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.UpdateOwnershipTransferResponse)restSender.invoke3(LOWLEVELOWNERSHIPTRANSFER_201002_PORT_NAME, "updateOwnershipTransfer", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.updateOwnershipTransfer");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * Overload of the deprecated method with two extra type strings; it uses the same Monitor
     * label as that overload, so timings of both land under one name.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse getObjectsForOwnershipTransfer(java.lang.String siteUid, int objectCount, boolean mustBeReleased, java.lang.String primaryObjectTypes, java.lang.String secondaryObjectTypes) {
    	try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.getObjectsForOwnershipTransfer");

            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUid, objectCount, mustBeReleased, primaryObjectTypes, secondaryObjectTypes};
            // Uses the 2010-09 port and interface class but casts to the 2010-02 response type, so
            // both overloads return the same type.
            com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer.ObjectsForOwnershipTransferResponse)restSender.invoke3(LOWLEVELOWNERSHIPTRANSFER_201009_PORT_NAME, "getObjectsForOwnershipTransfer", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2010_09.LowlevelOwnershipTransfer.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.LowlevelOwnershipTransferRestBindingStub.getObjectsForOwnershipTransfer");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    
}
