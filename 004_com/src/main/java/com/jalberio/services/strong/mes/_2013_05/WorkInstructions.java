package com.jalberio.services.strong.mes._2013_05;

public interface WorkInstructions
{
    public class LoadedObjectsResponse
    {
    }

    public class ObjectsReferenced
    {
    }

    public class SavedObjectInfo
    {
    }

    public class SavedObjectsResponse
    {
    }
}
