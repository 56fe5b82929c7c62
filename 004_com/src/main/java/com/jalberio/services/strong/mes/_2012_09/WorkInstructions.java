/*
 * Declares a load call and a save call for work instruction documents. Loading takes
 * ObjectsReferenced holders and returns LoadedObjectsResponse, and saving takes SavedObjectInfo
 * holders and returns SavedObjectsResponse. All four nested types are empty.
 */
package com.jalberio.services.strong.mes._2012_09;

public interface WorkInstructions
{
    public WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(WorkInstructions.ObjectsReferenced[] objectsReferenceds);

    public WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(WorkInstructions.SavedObjectInfo[] savedObjectInfos);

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
