package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

public interface Synchronizer
{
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
