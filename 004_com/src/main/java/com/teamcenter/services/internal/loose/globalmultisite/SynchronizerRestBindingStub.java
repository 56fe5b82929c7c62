/*
 * Sends replica and master-object synchronization requests to the server through the connection's
 * REST sender and returns typed responses. Six methods target the 2007-06 port and three the
 * 2008-06 port, each passing the interface class of the same version. All share one sequence. Each
 * pushes a request id, starts a Monitor mark, packs its arguments into an Object array and calls
 * invoke3. It then clears the client data model unless caching is on, ends the mark and pops the
 * request id in finally. The 2007-06 methods also test invoke3's output for a ServiceException and
 * throw it, which the 2008-06 methods do not do.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class SynchronizerRestBindingStub extends com.teamcenter.services.internal.loose.globalmultisite.SynchronizerService {

    /**
     * Taken from the connection once and used for every invoke3 call plus the request-id push and
     * pop around it.
     */
    private Sender restSender;
    /**
     * Consulted after each successful call for the caching option and the client data model.
     */
    private Connection localConnection;

    /**
     * Fields are set only here, so all nine methods share the same sender and connection.
     */
    public SynchronizerRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * The 2007-06 port serves the six methods that declare ServiceException; the 2008-06 port
     * serves the three that do not.
     */
    final static String SYNCHRONIZER_200706_PORT_NAME = "Internal-GlobalMultiSite-2007-06-Synchronizer";
    final static String SYNCHRONIZER_200806_PORT_NAME = "Internal-GlobalMultiSite-2008-06-Synchronizer";

    /**
     * Sends the thoroughness level, target site, session id and input-file list; a
     * ServiceException coming back from the server is thrown to the caller.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.CheckSyncStateResponse checkReplicaSyncState(int thoroughness, java.lang.String targetSiteUid, java.lang.String sessionId, java.lang.String inputFile[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            // The label must stay identical to the one passed to markEnd so the start and end
            // marks pair up.
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.checkReplicaSyncState");

            // inputFile goes in as a single element, not spread, so a three-file array still
            // yields a four-element inputArgs.
            java.lang.Object[] inputArgs = new java.lang.Object[] {thoroughness, targetSiteUid, sessionId, inputFile};
            // Held as Object because invoke3 may return either the response or a ServiceException
            // as a value.
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "checkReplicaSyncState", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            // A returned ServiceException is rethrown as the declared checked exception; markEnd
            // and cache clearing are skipped, but finally still pops the request id.
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            // Any output that is not an exception is cast to the response type; an unexpected type
            // raises ClassCastException.
            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.CheckSyncStateResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.CheckSyncStateResponse)output;

            // Only the exact string "true" preserves the client data model; for example "True"
            // still removes every cached object.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.checkReplicaSyncState");
            return result;

        } finally  {
            // Pops the id pushed at the start on every exit path, including the rethrown
            // ServiceException.
            restSender.popRequestId();
        }
    }
    

    /**
     * uidStringCount is sent as its own argument beside the uid array; nothing here compares it
     * with uid.length.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.StubReplicationMasterUpdateResponse createExportRecordOnStubReplication(int uidStringCount, java.lang.String mIUid, java.lang.String sessionId, java.lang.String uid[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.createExportRecordOnStubReplication");

            java.lang.Object[] inputArgs = new java.lang.Object[] {uidStringCount, mIUid, sessionId, uid};
            // Same 2007-06 port and interface class as the other methods that declare
            // ServiceException.
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "createExportRecordOnStubReplication", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.StubReplicationMasterUpdateResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.StubReplicationMasterUpdateResponse)output;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.createExportRecordOnStubReplication");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * Count and array are passed separately; with siteUidStringsCnt 2 and a two-element siteUid,
     * inputArgs is {Integer 2, String[2]}.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfClasses(int siteUidStringsCnt, java.lang.String siteUid[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesToSynchronizeForListOfClasses");

            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUidStringsCnt, siteUid};
            // Output stays untyped until the ServiceException test below has run.
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "getCandidatesToSynchronizeForListOfClasses", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse)output;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesToSynchronizeForListOfClasses");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * Takes ObjectsByClass groups instead of class names but returns the same SyncResponse as the
     * class-based variant above.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfObjects(int siteUid_objects, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ObjectsByClass objects[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesToSynchronizeForListOfObjects");

            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUid_objects, objects};
            // An ObjectsByClass array travels as one element of inputArgs, just as the string
            // arrays do in the other methods.
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "getCandidatesToSynchronizeForListOfObjects", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse)output;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesToSynchronizeForListOfObjects");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * errorCheck is sent as a boxed Boolean after the count and the replica-object array.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ReplicaDeletionMasterUpdateResponse updateMasterObjectsOnReplicaDeletion(int objectsCnt, java.lang.String replObject[], boolean errorCheck) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.updateMasterObjectsOnReplicaDeletion");

            java.lang.Object[] inputArgs = new java.lang.Object[] {objectsCnt, replObject, errorCheck};
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "updateMasterObjectsOnReplicaDeletion", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ReplicaDeletionMasterUpdateResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ReplicaDeletionMasterUpdateResponse)output;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.updateMasterObjectsOnReplicaDeletion");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * changedObjectsCnt is sent as given, without a check against changedObject.length; the call
     * follows the same exception test as the other 2007-06 methods.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.OwnershipChangeReplicaUpdateResponse updateObjectsOnOwnershipChange(int changedObjectsCnt, java.lang.String changedObject[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.updateObjectsOnOwnershipChange");

            java.lang.Object[] inputArgs = new java.lang.Object[] {changedObjectsCnt, changedObject};
            java.lang.Object output = restSender.invoke3(SYNCHRONIZER_200706_PORT_NAME, "updateObjectsOnOwnershipChange", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.class);
            if (output instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
                throw (ServiceException)output;
            }

            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.OwnershipChangeReplicaUpdateResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.OwnershipChangeReplicaUpdateResponse)output;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.updateObjectsOnOwnershipChange");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }
    

    /**
     * A 2008-06 operation that still returns the 2007-06 SyncResponse; the TransferFormula follows
     * the count and site array in inputArgs.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForClasseswOpts(int siteUid_count, java.lang.String siteUid[], com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.TransferFormula formula) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesForClasseswOpts");

            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUid_count, siteUid, formula};
            // invoke3's output is cast directly with no ServiceException test, and the method
            // declares no checked exception.
            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse)restSender.invoke3(SYNCHRONIZER_200806_PORT_NAME, "getCandidatesForClasseswOpts", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesForClasseswOpts");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }

    

    /**
     * Object-based counterpart of the method above, routed through the same 2008-06 port and
     * interface class.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForObjectswOpts(int siteUid_objects, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ObjectsByClass objects[], com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.TransferFormula formula) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesForObjectswOpts");

            java.lang.Object[] inputArgs = new java.lang.Object[] {siteUid_objects, objects, formula};
            // A returned object of any type other than SyncResponse ends the call with
            // ClassCastException, skipping cache clearing and markEnd.
            com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse)restSender.invoke3(SYNCHRONIZER_200806_PORT_NAME, "getCandidatesForObjectswOpts", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getCandidatesForObjectswOpts");
            return result;

        } finally  {
            restSender.popRequestId();
        }
    }

    /**
     * Returns the 2008-06 GetExportedObjectsResponse for a count and an array of session ids.
     */
    public com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.GetExportedObjectsResponse getExportedObjects(int sessionId_count, java.lang.String sessionId[]) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getExportedObjects");

            java.lang.Object[] inputArgs = new java.lang.Object[] {sessionId_count, sessionId};
            // Direct cast of invoke3's output to the 2008-06 response type, without the exception
            // test used on the 2007-06 port.
            com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.GetExportedObjectsResponse result = (com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.GetExportedObjectsResponse)restSender.invoke3(SYNCHRONIZER_200806_PORT_NAME, "getExportedObjects", inputArgs, com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.class);

            // Same caching rule as every other method: only the exact string "true" keeps model
            // objects in the client data model.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.SynchronizerRestBindingStub.getExportedObjects");
            return result;

        } finally  {
            // Balances the request-id push for this last method as well, on every exit path.
            restSender.popRequestId();
        }
    }  
}
