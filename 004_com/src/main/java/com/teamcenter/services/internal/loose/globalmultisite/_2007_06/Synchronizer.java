/*
 * Declares the six older synchronizer operations, each taking an int first and each declaring
 * ServiceException, plus the empty holders they use. SyncResponse is shared by the two candidate
 * queries and reused as the return type of the 2008 variants.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface Synchronizer
{
    public Synchronizer.CheckSyncStateResponse checkReplicaSyncState(int int0, String string, String string2, String[] strings) throws ServiceException;

    /**
     * Same parameter shape as checkReplicaSyncState, an int, two strings and a string array, but a
     * different response type.
     */
    public Synchronizer.StubReplicationMasterUpdateResponse createExportRecordOnStubReplication(int int0, String string, String string2, String[] strings) throws ServiceException;

    public Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfClasses(int int0, String[] strings) throws ServiceException;

    public Synchronizer.SyncResponse getCandidatesToSynchronizeForListOfObjects(int int0, Synchronizer.ObjectsByClass[] objectsByClasss) throws ServiceException;

    public Synchronizer.ReplicaDeletionMasterUpdateResponse updateMasterObjectsOnReplicaDeletion(int int0, String[] strings, boolean boolean2) throws ServiceException;

    public Synchronizer.OwnershipChangeReplicaUpdateResponse updateObjectsOnOwnershipChange(int int0, String[] strings) throws ServiceException;

    public class CheckSyncStateResponse
    {
    }

    public class ObjectsByClass
    {
    }

    public class OwnershipChangeReplicaUpdateResponse
    {
    }

    public class ReplicaDeletionMasterUpdateResponse
    {
    }

    public class StubReplicationMasterUpdateResponse
    {
    }

    public class SyncResponse
    {
    }
}
