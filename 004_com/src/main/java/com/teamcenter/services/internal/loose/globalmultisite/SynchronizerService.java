/*
 * Merges the 2007 and 2008 synchronizer interfaces into one abstract service. getService returns
 * the REST stub for a REST binding and throws IllegalArgumentException for any other. The six 2007
 * operations declare ServiceException and the three 2008 operations do not. Most operations take a
 * leading int beside an array argument. Nothing in this class ties the two together, so callers
 * must pass values the implementation accepts.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class SynchronizerService implements com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer, com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer
{
    /**
     * Only the REST binding is served.
     */
    public static SynchronizerService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new SynchronizerRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * The C-style array syntax such as String inputFile[] is the same type as String[] in the
     * interface, and differing parameter names do not affect the override.
     */
    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.CheckSyncStateResponse checkReplicaSyncState(int thoroughness, java.lang.String targetSiteUid, java.lang.String sessionId, java.lang.String inputFile[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.StubReplicationMasterUpdateResponse createExportRecordOnStubReplication(int uidStringCount, java.lang.String mIUid, java.lang.String sessionId, java.lang.String uid[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfClasses(int siteUidStringsCnt, java.lang.String siteUid[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * The int here is named siteUid_objects while the array holds ObjectsByClass entries. Neither
     * is checked against the other in this class.
     */
    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfObjects(int siteUid_objects, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ObjectsByClass objects[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * The only operation here with a trailing boolean, errorCheck.
     */
    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ReplicaDeletionMasterUpdateResponse updateMasterObjectsOnReplicaDeletion(int objectsCnt, java.lang.String replObject[], boolean errorCheck) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.OwnershipChangeReplicaUpdateResponse updateObjectsOnOwnershipChange(int changedObjectsCnt, java.lang.String changedObject[]) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Both wOpts variants return the 2007 SyncResponse but take the 2008 TransferFormula. That is
     * a different class from the 2007 ImportExport TransferFormula.
     */
    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForClasseswOpts(int siteUid_count, java.lang.String siteUid[], com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.TransferFormula formula);

    public abstract com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForObjectswOpts(int siteUid_objects, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ObjectsByClass objects[], com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.TransferFormula formula);

    /**
     * Returns the 2008 response type and, like the other 2008 operations, declares no checked
     * exception.
     */
    public abstract com.teamcenter.services.internal.loose.globalmultisite._2008_06.Synchronizer.GetExportedObjectsResponse getExportedObjects(int sessionId_count, java.lang.String sessionId[]);
}
