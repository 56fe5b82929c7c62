package com.jalberio.services.strong.mes._2012_09;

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
